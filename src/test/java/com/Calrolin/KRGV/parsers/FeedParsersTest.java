/*
 * Checks the two feed parsers on inline XML. MenuXmlParser turns nested section elements into a
 * tree of MenuItemsModel, and ItemVideoXmlparser turns list elements into CompleteListModel
 * entries. Both tests pin down that a missing or empty element reads back as an empty string, not
 * null, while a section with no children keeps a null sublist.
 */
package com.Calrolin.KRGV.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.MenuItemsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedParsersTest {

    @Test
    public void aFoldersSectionsAreItsSublistAndAbsentFieldsReadEmpty() throws Exception {
        // The WEATHER folder holds RADAR as a nested section. CONTESTS has a self-closing
        // sectionid and no parent element, so the top-level sections cover both the empty case and
        // the absent case.
        List<MenuItemsModel> sections = new MenuXmlParser().parse(new StringReader("<sections>"
                + "<section><name>WEATHER</name><isparentfolder>YES</isparentfolder>"
                + "<section><name>RADAR</name><url>https://www.station.example/radar</url><parent>WEATHER</parent></section>"
                + "</section><section><name>CONTESTS</name><sectionid/></section></sections>"));

        // Only top-level sections count here: RADAR lives in WEATHER's sublist, so the result has
        // two sections, not three.
        assertEquals(2, sections.size());
        MenuItemsModel radar = sections.get(0).getSublist().get(0);
        assertEquals("RADAR", radar.getSection_name());
        assertEquals("WEATHER", radar.getSectionParent());
        assertEquals("", radar.getSectionid());
        // A leaf section has no sublist at all rather than an empty one, so callers must
        // null-check it before iterating.
        assertNull(radar.getSublist());
        assertEquals("", sections.get(1).getSectionid());
        assertEquals("", sections.get(1).getSectionParent());
    }

    @Test
    public void anEntryTakesItsAttributesItsVideosAdIdAndItsImages() throws Exception {
        // The first entry carries only attributes and a url. The second has an empty audioId
        // attribute, an entity-escaped title and an escaped HTML story, so the parser must
        // unescape both.
        List<CompleteListModel> entries = new ItemVideoXmlparser().parse("<items>"
                + "<list id=\"livestream\" type=\"video\"><url>https://cdn.example/live.m3u8</url></list>"
                + "<list id=\"1001\" type=\"item\" audioId=\"\" permalink=\"news/1001\"><title>A &amp; B</title>"
                + "<videourl id=\"5001\">https://cdn.example/1001.mp4</videourl>"
                + "<images><image>/images/1.jpg</image><image>/images/2.jpg</image></images>"
                + "<full_story>&lt;p&gt;Text&lt;/p&gt;</full_story></list></items>");

        assertEquals("livestream", entries.get(0).getAttr_list_id());
        assertEquals("", entries.get(0).getTitle());
        CompleteListModel story = entries.get(1);
        assertEquals("item", story.getAttr_list_type());
        assertEquals("news/1001", story.getAttr_list_permalink());
        assertEquals("A & B", story.getTitle());
        // The id attribute of videourl is kept apart from the element's text, the video URL.
        assertEquals("5001", story.getVideourl_attr());
        assertEquals("https://cdn.example/1001.mp4", story.getVideourl());
        assertEquals(Arrays.asList("/images/1.jpg", "/images/2.jpg"), story.getImages());
        // The escaped markup in full_story comes back as real HTML, decoded exactly once.
        assertEquals("<p>Text</p>", story.getFull_story());
        assertEquals("", story.getBy_line());
        // An entry without images gets an empty list, unlike the null sublist of a leaf section.
        assertEquals(0, entries.get(0).getImages().size());
    }
}
