/*
 * Classifies MIME type strings by exact membership in fixed sets: isEbook, isDocument and isOther
 * each test one set in MimeSets, and callers can read the other public sets directly, including
 * the sets of file extension names. The sets are filled once, when MimeSets is first loaded, by
 * instance initializer blocks of anonymous HashSet subclasses. They are public, non-final and
 * mutable, so any code may add entries or replace a whole set, and every check sees the change.
 */
package app.util3;

import java.util.HashSet;

public abstract class MimeTypes2 {

	/**
	 * Matching is exact and case-sensitive, so text/plain matches but TEXT/PLAIN or a type with a
	 * charset parameter does not; null returns false because the set holds no null.
	 */
	public static boolean isEbook(String fileType) {
		if (MimeSets.ebookMimeTypes.contains(fileType))
			return true;
		return false;
	}

	/**
	 * Same exact lookup against otherMimeTypes, with null giving false.
	 */
	public static boolean isOther(String fileType) {
		if (MimeSets.otherMimeTypes.contains(fileType))
			return true;
		return false;
	}

	/**
	 * text/plain is in both this set and the ebook set, so a plain-text type is reported as both a
	 * document and an ebook.
	 */
	public static boolean isDocument(String fileType) {
		if (MimeSets.documentMimeTypes.contains(fileType))
			return true;
		return false;
	}
	/**
	 * Holds raw, untyped HashSets, so contains accepts any object and compares entries with
	 * equals.
	 */
	public static abstract class MimeSets {

		public static HashSet ebookMimeTypes = new HashSet() {
			// Each anonymous subclass is Serializable through HashSet, so it pins its own
			// serialVersionUID.
			private static final long serialVersionUID = 1L;

			{
				add("application/vnd.amazon.ebook");
				add("application/vnd.ms-htmlhelp");
				add("application/x-expandedbook");
				add("application/epub+zip");
				add("application/x-mobipocket-ebook");
				add("text/plain");
				add("application/umd");
			}

		};

		public static HashSet documentMimeTypes = new HashSet() {
			private static final long serialVersionUID = 1L;

			{
				add("application/pdf");
				add("application/msword");
				add("application/mspowerpoint");
				add("application/msexcel");
				add("application/vnd.ms-excel");
				add("application/vnd.ms-word");
				add("application/vnd.ms-powerpoint");
				add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
				add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
				add("text/plain");
			}
		};


		public static HashSet otherMimeTypes = new HashSet() {
			private static final long serialVersionUID = 1L;
			{
				//apple ios files.
				add("application/vnd.apple.numbers");
				add("application/vnd.apple.pages");
				add("application/vnd.apple.keynote");
				//autocad mimetypes .
				add("image/vnd.dwg");
				// The generic binary type is a member, so content reported only as octet-stream is
				// classed as other.
				add("application/octet-stream");
				add("image/vnd.dxf");
				// photoshop mime types.
				add("vnd.adobe.photoshop");
				add("application/x-xmind");
				add("application/vnd.ms-visio.drawing");
				add("application/vnd.visio");
				add("application/postscript");
				add("text/markdown");
				add("image/vnd.adobe.photoshop");
			}
		};

		public static HashSet apkMimeTypes = new HashSet() {
			private static final long serialVersionUID = 1L;
			{
				add("application/vnd.android.package-archive");
			}
		};

		public static HashSet archiveMimeTypes = new HashSet() {
			private static final long serialVersionUID = 1L;

			{
				// Several spellings of zip, gzip and rar are listed because lookup is exact and
				// each alias needs its own entry.
				add("application/zip");
				add("application/x-zip");
				add("application/x-zip-compressed");
				add("application/x-rar-compressed");
				add("application/x-gzip");
				add("application/x-tar");
				add("application/x-gtar");
				add("application/x-apple-diskimage");
				add("application/x-7z-compressed");
				add("application/gzip");
				add("application/rar");
				add("application/x-iso9660-image");
			}
		};


		//ext names
		public static HashSet ebookExtensions = new HashSet() {
			private static final long serialVersionUID = 1L;

			{
				// Extension entries are lowercase with no leading dot; contains is exact, so a
				// lookup must pass epub, not EPUB or .epub.
				add("azw");
				add("chm");
				add("ebk");
				add("epub");
				add("mobi");
				add("txt");
				add("umd");
			}
		};

		public static HashSet documentExtensions = new HashSet() {
			private static final long serialVersionUID = 1L;

			{
				// Unlike the document MIME set, this set has no plain-text entry, so txt file
				// names match only the ebook extension set.
				add("ppt");
				add("pptx");
				add("xls");
				add("xlsx");
				add("doc");
				add("docx");
				add("pdf");
			}
		};

		public static HashSet archiveExtensions = new HashSet() {
			private static final long serialVersionUID = 1L;

			{
				add("zip");
				add("iso");
				add("rar");
				add("7z");
			}
		};

		public static HashSet apkExtensions = new HashSet() {

			private static final long serialVersionUID = 1L;

			{
				add("apk");
			}
		};

		public static HashSet imageMimeTypes = new HashSet() {
			private static final long serialVersionUID = 1L;

			{
				// Repeated adds of one string, as for ico, jpeg, svg, tiff and djvu, leave a
				// single entry, since HashSet.add ignores a value already present.
				add("image/bmp");
				add("image/gif");
				add("image/heic");
				add("image/heic-sequence");
				add("image/heif");
				add("image/heif-sequence");
				add("image/ico");
				add("image/ico");
				add("image/ief");
				add("image/jpeg");
				add("image/jpeg");
				add("image/jpeg");
				add("image/pcx");
				add("image/png");
				add("image/svg+xml");
				add("image/svg+xml");
				add("image/tiff");
				add("image/tiff");
				add("image/vnd.djvu");
				add("image/vnd.djvu");
				add("image/vnd.wap.wbmp");
				add("image/x-cmu-raster");
				add("image/x-coreldraw");
				add("image/x-coreldrawpattern");
				add("image/x-coreldrawtemplate");
				add("image/x-corelphotopaint");
				add("image/x-icon");
				add("image/x-jg");
				add("image/x-jng");
				add("image/x-ms-bmp");
				add("image/x-photoshop");
				add("image/x-portable-anymap");
				add("image/x-portable-bitmap");
				add("image/x-portable-graymap");
				add("image/x-portable-pixmap");
				add("image/x-rgb");
				add("image/x-xbitmap");
				add("image/x-xpixmap");
				add("image/x-xwindowdump");
			}
		};
		public static HashSet videoMimeTypes = new HashSet() {
			private static final long serialVersionUID = 1L;

			{
				// Repeated adds here also collapse to one entry each; apart from video types the
				// set holds two strings under other top-level types, and membership does not check
				// the prefix.
				add("video/avi");
				add("video/3gpp");
				add("video/3gpp");
				add("video/3gpp");
				add("video/dl");
				add("video/dv");
				add("video/dv");
				add("video/fli");
				add("video/m4v");
				add("video/mpeg");
				add("video/mpeg");
				add("video/mpeg");
				add("video/mp4");
				add("video/mpeg");
				add("video/mp2p");
				add("video/quicktime");
				add("video/quicktime");
				add("video/vnd.mpegurl");
				add("video/x-la-asf");
				add("video/x-la-asf");
				add("video/x-mng");
				add("video/x-ms-asf");
				add("video/x-ms-asf");
				add("video/x-ms-wm");
				add("video/x-ms-wmv");
				add("video/x-ms-wmx");
				add("video/x-ms-wvx");
				add("video/x-msvideo");
				add("video/x-sgi-movie");
				add("video/x-webex");
				add("x-conference/x-cooltalk");
				add("x-epoc/x-sisx-app");
				add("video/x-matroska");
				add("video/x-real");
			}
		};
		public static HashSet audioMimeTypes = new HashSet() {
			private static final long serialVersionUID = 1L;

			{
				// Repeated adds, such as audio/midi four times and audio/flac twice, still give
				// one entry per distinct string.
				add("audio/3gpp");
				add("audio/amr");
				add("audio/basic");
				add("audio/midi");
				add("audio/midi");
				add("audio/midi");
				add("audio/midi");
				add("audio/mobile-xmf");
				add("audio/mpeg");
				add("audio/mpeg");
				add("audio/ape");
				add("audio/flac");
				add("audio/mp4");
				add("audio/mpegurl");
				add("audio/prs.sid");
				add("audio/x-aiff");
				add("audio/x-aiff");
				add("audio/x-aiff");
				add("audio/x-gsm");
				add("audio/x-mpegurl");
				add("audio/x-ms-wma");
				add("audio/x-ms-wax");
				add("audio/x-pn-realaudio");
				add("audio/x-pn-realaudio");
				add("audio/x-pn-realaudio");
				add("audio/x-realaudio");
				add("audio/x-scpls");
				add("audio/x-sd2");
				add("audio/x-wav");
				add("audio/x-qcp");
				add("audio/x-aac");
				add("audio/flac");
			}
		};

		public static HashSet vcardMimeTypes = new HashSet() {
			private static final long serialVersionUID = 1L;

			{
				// Single entry for vCard contact data.
				add("text/x-vcard");
			}
		};
	}
}
