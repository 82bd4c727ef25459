/*
 * Finds, renders and strips markdown-style chat links. Only the first match is handled, and both
 * converters return an empty string when the text has no link.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageLinkHelper {
    // Markdown-style link: [text](scheme://host) with an optional /number suffix
    private static String linkPattern = "(\\[.+\\])((\\()([a-z.]+:\\/\\/)([a-z.]+)(\\/\\d+)?\\))";

    public static boolean containsLink(String message) {
        return Pattern.compile(linkPattern).matcher(message).find();
    }

    public static String toHtmlLinks(String message) {
        String out = "";
        Matcher m = Pattern.compile(linkPattern).matcher(message);
        if (m.find()) {
            return TextUtils.htmlEncode(message.substring(0, m.start()))
                    + "<a href = \"" + TextUtils.htmlEncode(m.group(2).replace("(", "").replace(")", "")) + "\">"
                    + TextUtils.htmlEncode(m.group(1).replace("[", "").replace("]", "")) + "</a>"
                    + TextUtils.htmlEncode(message.substring(m.end()));
        }
        return out;
    }

    public static String stripLinks(String message) {
        String out = "";
        Matcher m = Pattern.compile(linkPattern).matcher(message);
        if (m.find()) {
            // quoteReplacement stops a $ or \ in the link text from being read as a group
            // reference.
            return message.replaceFirst(linkPattern, Matcher.quoteReplacement(m.group(1).replace("[", "").replace("]", "")));
        }
        return out;
    }
}
