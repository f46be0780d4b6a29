package com.Calrolin.KRGV.parsers;

import android.util.Xml;

import com.Calrolin.KRGV.model.CompleteListModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads a section's list, or a story, of the station. Each entry is a list element whose attributes
 * are its id, its type (item, video, audio or ad), its audio id and its permalink, and whose child
 * elements are its other fields:
 *
 * <pre>
 * &lt;items&gt;
 *   &lt;list id="1001" type="item" audioId="" permalink="news/1001"&gt;
 *     &lt;title&gt;...&lt;/title&gt;&lt;date&gt;MM/dd/yyyy&lt;/date&gt;&lt;time&gt;hh:mm AM&lt;/time&gt;&lt;url&gt;story URL&lt;/url&gt;
 *     &lt;imgurl&gt;...&lt;/imgurl&gt;&lt;imagethumb&gt;...&lt;/imagethumb&gt;&lt;by_line&gt;...&lt;/by_line&gt;
 *     &lt;s_description&gt;...&lt;/s_description&gt;&lt;has_video&gt;true&lt;/has_video&gt;
 *     &lt;videourl id="video id of its ads"&gt;...&lt;/videourl&gt;&lt;videoimage&gt;...&lt;/videoimage&gt;
 *     &lt;videoId&gt;...&lt;/videoId&gt;&lt;videoCaption&gt;captions URL&lt;/videoCaption&gt;&lt;itemId&gt;...&lt;/itemId&gt;
 *     &lt;checkVideoUrl&gt;...&lt;/checkVideoUrl&gt;&lt;images&gt;&lt;image&gt;URL or path&lt;/image&gt;...&lt;/images&gt;
 *     &lt;full_story&gt;HTML text&lt;/full_story&gt;
 *   &lt;/list&gt;
 * &lt;/items&gt;
 * </pre>
 *
 * A section may begin with the entry of id "livestream", whose url, imgurl and title are its live
 * stream. A video entry's id is its story id. A field that is absent reads as "", and images as an
 * empty list.
 */
public class ItemVideoXmlparser {

    public ArrayList<CompleteListModel> parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        ArrayList<CompleteListModel> entries = new ArrayList<CompleteListModel>();
        CompleteListModel entry = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                text.setLength(0);
                if (parser.getName().equals("list")) {
                    entry = newEntry(parser);
                } else if (entry != null && parser.getName().equals("videourl")) {
                    entry.setVideourl_attr(attribute(parser, "id"));
                }
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG && entry != null) {
                if (parser.getName().equals("list")) {
                    entries.add(entry);
                    entry = null;
                } else {
                    setField(entry, parser.getName(), text.toString().trim());
                }
            }
        }
        return entries;
    }

    /**
     * A story's entries, the story first.
     */
    public ArrayList<CompleteListModel> parseNews(String xml) throws XmlPullParserException, IOException {
        return parse(xml);
    }

    private static String attribute(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? "" : value;
    }

    private static CompleteListModel newEntry(XmlPullParser parser) {
        CompleteListModel entry = new CompleteListModel();
        entry.setAttr_list_id(attribute(parser, "id"));
        entry.setAttr_list_type(attribute(parser, "type"));
        entry.setAttr_list_audioId(attribute(parser, "audioId"));
        entry.setAttr_list_permalink(attribute(parser, "permalink"));
        String[] fields = {"title", "date", "time", "url", "imgurl", "imagethumb", "by_line", "s_description",
                "has_video", "videourl", "videoimage", "videoId", "videoCaption", "itemId", "checkVideoUrl", "full_story"};
        for (String field : fields) {
            setField(entry, field, "");
        }
        entry.setVideourl_attr("");
        entry.setImages(new ArrayList<String>());
        return entry;
    }

    private static void setField(CompleteListModel entry, String name, String value) {
        switch (name) {
            case "title":
                entry.setTitle(value);
                break;
            case "date":
                entry.setDate(value);
                break;
            case "time":
                entry.setTime(value);
                break;
            case "url":
                entry.setUrl(value);
                break;
            case "imgurl":
                entry.setImgurl(value);
                break;
            case "imagethumb":
                entry.setImagethumb(value);
                break;
            case "by_line":
                entry.setBy_line(value);
                break;
            case "s_description":
                entry.setS_description(value);
                break;
            case "has_video":
                entry.setHas_video(value);
                break;
            case "videourl":
                entry.setVideourl(value);
                break;
            case "videoimage":
                entry.setVideoimage(value);
                break;
            case "videoId":
                entry.setVideoId(value);
                break;
            case "videoCaption":
                entry.setVideoCaption(value);
                break;
            case "itemId":
                entry.setItemId(value);
                break;
            case "checkVideoUrl":
                entry.setCheckVideoUrl(value);
                break;
            case "image":
                entry.getImages().add(value);
                break;
            case "full_story":
                entry.setFull_story(value);
                break;
        }
    }
}
