package app.ui.tabstate;

/**
 * Mapper to map a integer to another
 */
public interface IntMapper {
	int apply(int value);

	/**
	 * Returns its input unchanged, for callers that need a mapper but no mapping.
	 */
	IntMapper IDENTITY = new IntMapper() {
		@Override
		public int apply(int value) {
			return value;
		}
	};
}
