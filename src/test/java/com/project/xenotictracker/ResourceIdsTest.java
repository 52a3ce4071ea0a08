/*
 * Checks that the generated R class carries every resource id pinned in public.xml: each type,
 * name and hex id entry in that file is looked up by reflection as a static int field of the
 * matching nested R class, such as R$id, and compared.
 */
package com.project.xenotictracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.resources.ViewIds;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** The resource step gives R the values that public.xml pins from the holders. */
public class ResourceIdsTest {

    @Test
    public void rHoldsEveryPinnedValue() throws Exception {
        assertEquals(ViewIds.activeSw, R.id.activeSw);
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(xml);
        int n = 0;
        for (; m.find(); n++) {
            Class<?> type = Class.forName(R.class.getName() + "$" + m.group(1));
            // Parsing as a long and casting to int lets a hex id with its top bit set parse,
            // keeping the same 32 bits.
            assertEquals(m.group(2), (int) Long.parseLong(m.group(3), 16), type.getField(m.group(2)).getInt(null));
        }
        // A floor on the match count, so a regex that finds nothing cannot pass.
        assertTrue(n > 200);
    }
}
