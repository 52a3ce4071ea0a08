package com.project.xenotictracker;

import static org.junit.Assert.assertEquals;

import app.resources.ViewIds;
import org.junit.Test;

/** The resource step pins every view id the code reads to the holder's value. */
public class ResourceIdsTest {

    @Test
    public void pinnedViewIdsMatchTheHolder() throws Exception {
        assertEquals(2131296331, R.id.activeSw);
        for (java.lang.reflect.Field f : ViewIds.class.getFields()) {
            try {
                assertEquals(f.getName(), f.getInt(null), R.id.class.getField(f.getName()).getInt(null));
            } catch (NoSuchFieldException notReadByTheCode) {
                // only the ids that the code reads are pinned
            }
        }
    }
}
