/*
 * Checks ObjectContainer, which holds one container per attribute of an ObjectSchema. Typed puts
 * store values by name and typed reads cast them back. Both check the attribute's schema type; a
 * bad put throws a RuntimeException naming the expected and given types, and a bad read names the
 * attribute.
 */
package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.BooleanSchema;
import com.solrelio.bytesurge.schema.IntSchema;
import com.solrelio.bytesurge.schema.ObjectSchema;
import com.solrelio.bytesurge.schema.Schema;
import com.solrelio.bytesurge.schema.UTF8Schema;
import org.junit.Test;

import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ObjectContainerTest {

    /**
     * Builds a fresh container for each test, since puts change the container, over a schema of a
     * UTF8 name, an INT age and a BOOLEAN alive.
     */
    private static ObjectContainer newContainer() {
        final LinkedHashMap<String, Schema> attributes = new LinkedHashMap<>();
        attributes.put("name", new UTF8Schema());
        attributes.put("age", new IntSchema());
        attributes.put("alive", new BooleanSchema());
        return new ObjectContainer(new ObjectSchema(attributes));
    }

    @Test
    public void typedPutsReadBack() {
        final ObjectContainer container = newContainer()
                .putUTF8("name", "Ada")
                .putInt("age", 36)
                .putBoolean("alive", false)
                .putInt("age", 37);
        assertEquals("Ada", container.readUTF8("name"));
        assertEquals(37, container.readInt("age"));
        assertEquals(false, container.readBoolean("alive"));
        // Putting age twice replaces its value, so three attributes remain, not four.
        assertEquals(3, container.getAttributes().size());
    }

    @Test
    public void putOfWrongTypeIsRefused() {
        final ObjectContainer container = newContainer();
        try {
            container.putLong("age", 1L);
            fail("LONG put accepted for an INT attribute");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("expected INT but got LONG"));
        }
        try {
            container.putAttribute("name", new IntContainer(1));
            fail("INT container accepted for a UTF8 attribute");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("expected UTF8 but got INT"));
        }
        // The refused puts stored nothing.
        assertTrue(container.getAttributes().isEmpty());
    }

    @Test
    public void readAsAnotherTypeNamesTheAttribute() {
        final ObjectContainer container = newContainer().putInt("age", 5);
        try {
            container.readUTF8("age");
            fail("INT attribute read as UTF8");
        } catch (RuntimeException e) {
            // The whole message is fixed: the attribute name in quotes, then the requested type.
            assertEquals("Could not cast attribute 'age' to a UTF8", e.getMessage());
        }
    }

}
