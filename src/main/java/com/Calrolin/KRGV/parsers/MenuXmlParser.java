/*
 * Turns the sections XML into a tree of MenuItemsModel objects in one pass. A stack holds the
 * sections still open, so each new section goes to the top-level list or to the sublist of the
 * section enclosing it, and each closing field tag sets that field on the innermost open section.
 * Character text is collected between a start tag and the next end tag and trimmed.
 */
package com.Calrolin.KRGV.parsers;

import android.util.Xml;

import com.Calrolin.KRGV.model.MenuItemsModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

/**
 * Reads the station's sections. Each section is a section element holding its fields, and a folder
 * holds its sub-sections, which name it as their parent:
 *
 * <pre>
 * &lt;sections&gt;
 *   &lt;section&gt;&lt;name&gt;WEATHER&lt;/name&gt;&lt;sectionid&gt;weather&lt;/sectionid&gt;&lt;isparentfolder&gt;YES&lt;/isparentfolder&gt;
 *     &lt;icons&gt;icon URL&lt;/icons&gt;&lt;url&gt;page URL&lt;/url&gt;&lt;parent&gt;&lt;/parent&gt;&lt;adzoneid&gt;105&lt;/adzoneid&gt;
 *     &lt;openLinksInternal&gt;true&lt;/openLinksInternal&gt;&lt;disableFeatureStory&gt;0&lt;/disableFeatureStory&gt;
 *     &lt;section&gt;&lt;name&gt;RADAR&lt;/name&gt;...&lt;parent&gt;WEATHER&lt;/parent&gt;...&lt;/section&gt;
 *   &lt;/section&gt;
 * &lt;/sections&gt;
 * </pre>
 *
 * A field that is absent reads as "". A section without id opens its page URL.
 */
public class MenuXmlParser {

    /**
     * Returns the top-level sections; a folder's sections are its sublist.
     */
    public ArrayList<MenuItemsModel> parse(Reader reader) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        ArrayList<MenuItemsModel> sections = new ArrayList<MenuItemsModel>();
        // Innermost open section at the head; it is empty exactly when the parser is outside every
        // section.
        Deque<MenuItemsModel> open = new ArrayDeque<MenuItemsModel>();
        StringBuilder text = new StringBuilder();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                // Text is reset at each start tag, so the whitespace left after a closed field or
                // nested section never reaches the next field.
                text.setLength(0);
                if (parser.getName().equals("section")) {
                    MenuItemsModel section = newSection();
                    // For the WEATHER example, WEATHER goes into the result and is pushed; RADAR
                    // then finds WEATHER on top and goes into its sublist.
                    if (open.isEmpty()) {
                        sections.add(section);
                    } else {
                        // A sublist is created lazily, so a section with no sub-sections keeps a
                        // null sublist rather than an empty one.
                        if (open.peek().getSublist() == null) {
                            open.peek().setSublist(new ArrayList<MenuItemsModel>());
                        }
                        open.peek().getSublist().add(section);
                    }
                    open.push(section);
                }
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG && !open.isEmpty()) {
                if (parser.getName().equals("section")) {
                    // Popping on the closing section tag sends the fields that follow a nested
                    // section back to its parent: after RADAR closes, the remaining tags set
                    // WEATHER's fields.
                    open.pop();
                } else {
                    setField(open.peek(), parser.getName(), text.toString().trim());
                }
            }
        }
        return sections;
    }

    private static MenuItemsModel newSection() {
        MenuItemsModel section = new MenuItemsModel();
        section.setSection_name("");
        section.setSectionid("");
        section.setIsparentfolder("");
        section.setIcons("");
        section.setUrl("");
        section.setSectionParent("");
        section.setAdzoneid("");
        section.setOpenLinksInternal("");
        section.setDisableFeatureStory("");
        return section;
    }

    /**
     * Tag names not listed fall through with no default and are ignored; a repeated tag overwrites
     * the earlier value.
     */
    private static void setField(MenuItemsModel section, String name, String value) {
        switch (name) {
            case "name":
                section.setSection_name(value);
                break;
            case "sectionid":
                section.setSectionid(value);
                break;
            case "isparentfolder":
                section.setIsparentfolder(value);
                break;
            case "icons":
                section.setIcons(value);
                break;
            case "url":
                section.setUrl(value);
                break;
            case "parent":
                section.setSectionParent(value);
                break;
            case "adzoneid":
                section.setAdzoneid(value);
                break;
            case "openLinksInternal":
                section.setOpenLinksInternal(value);
                break;
            case "disableFeatureStory":
                section.setDisableFeatureStory(value);
                break;
        }
    }
}
