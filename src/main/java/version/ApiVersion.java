/*
 * The constants map to ints, API_NULL to 0 and API_1 to 1, and getApiVersion returns them
 * unchanged.
 */
package version;

/**
 * Version of the cast service's API that a call needs at least; API_NULL asks for none.
 */
public enum ApiVersion {
    API_NULL(0),
    API_1(1);

    private final int apiVersion;

    ApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public int getApiVersion() {
        return apiVersion;
    }
}
