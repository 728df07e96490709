/*
 * Opens a compiled XML resource and returns the attributes of its root element as an AttributeSet,
 * after checking that the root element has the expected tag name. Any parse or I/O failure reaches
 * the caller as a Resources.NotFoundException that carries the original error as its cause.
 */
package app.badge2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BadgeAttributes {
    public static AttributeSet loadBadgeAttributes(Context context, int resId, CharSequence tag) {
        try {
            XmlPullParser parser = context.getResources().getXml(resId);
            int type;
            // skip ahead to the first start tag or the end of the document
            while ((type = parser.next()) != 2 && type != 1) {

            }
            // Type 2 is XmlPullParser.START_TAG and 1 is END_DOCUMENT, so any other type here
            // means the document had no element at all.
            if (type != 2) {
                throw new XmlPullParserException("No start tag found");
            } else if (!TextUtils.equals(parser.getName(), tag)) {
                throw new XmlPullParserException("Must have a <" + tag + "> start tag");
            } else {
                return Xml.asAttributeSet(parser);
            }
        } catch (XmlPullParserException | IOException e) {
            Resources.NotFoundException exception = new Resources.NotFoundException("Can't load badge resource ID #0x" + Integer.toHexString(resId));
            // initCause keeps the parser or I/O error reachable, so callers only have to handle
            // the single unchecked type.
            exception.initCause(e);
            throw exception;
        }
    }
}
