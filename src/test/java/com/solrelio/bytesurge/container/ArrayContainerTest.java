/*
 * Checks ArrayContainer, the list of element containers behind an ArraySchema. Typed adds and the
 * fromXArray factories fill it, and toXArray converts it back to a Java array. The tests pin down
 * its rules: elements beyond the schema's size are dropped without an error, and an element or
 * conversion of the wrong type throws a RuntimeException that names both types. A null Java array
 * throws InvalidParameterException, and Streamable elements become ObjectContainers.
 */
package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.ArraySchema;
import com.solrelio.bytesurge.schema.IntSchema;
import com.solrelio.bytesurge.schema.SchemaType;
import com.solrelio.bytesurge.stream.Point;
import com.solrelio.bytesurge.stream.Streamable;
import org.junit.Test;

import java.security.InvalidParameterException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ArrayContainerTest {

    @Test
    public void typedAddsConvertToJavaArray() {
        final ArrayContainer container = new ArrayContainer(new ArraySchema(new IntSchema(), 3))
                .addInt(4).addInt(-1);
        // The schema allows 3 elements, but only the 2 held come back, so the conversion follows
        // the elements added rather than the declared size.
        assertArrayEquals(new int[]{4, -1}, container.toIntArray());
    }

    @Test
    public void fromJavaArrayKeepsValuesAndType() {
        final ArrayContainer container = ArrayContainer.fromUTF8Array(new String[]{"a", "", "é"});
        assertEquals(SchemaType.UTF8, container.getArraySchema().getElementSchema().getSchemaType());
        // The factory sets the size to the input's length, here 3, and keeps the empty string and
        // the non-ASCII one unchanged.
        assertEquals(3, container.getArraySchema().getSize());
        assertArrayEquals(new String[]{"a", "", "é"}, container.toStringArray());
    }

    @Test
    public void elementsPastTheSizeAreDropped() {
        final ArrayContainer container = new ArrayContainer(new ArraySchema(new IntSchema(), 2))
                .addInt(1).addInt(2).addInt(3).addElement(new IntContainer(4));
        // With size 2, the third addInt and the addElement are ignored without an exception,
        // leaving only 1 and 2.
        assertArrayEquals(new int[]{1, 2}, container.toIntArray());
    }

    @Test
    public void wrongElementTypeAndNullInputAreRefused() {
        final ArrayContainer container = new ArrayContainer(new ArraySchema(new IntSchema(), 2));
        try {
            container.addUTF8("x");
            fail("UTF8 added to an INT array");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("expected INT but got UTF8"));
        }
        try {
            container.addElement(new LongContainer(1L));
            fail("LONG container added to an INT array");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("expected INT but got LONG"));
        }
        try {
            container.toLongArray();
            fail("INT array converted to long[]");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("type INT"));
        }
        try {
            ArrayContainer.fromIntArray(null);
            fail("null array accepted");
        } catch (InvalidParameterException expected) {
        }
        // None of the refused calls above left an element behind in the container.
        assertTrue(container.getElements().isEmpty());
    }

    @Test
    public void streamableElementsBecomeObjectContainers() {
        final ArrayContainer container = ArrayContainer.fromObjectArray(new Streamable[]{new Point(1, 2), new Point(3, 4)});
        assertEquals(SchemaType.OBJECT, container.getArraySchema().getElementSchema().getSchemaType());
        assertEquals(2, container.getElements().size());
        final ObjectContainer second = (ObjectContainer) container.getElements().get(1);
        assertEquals(3, second.readInt("x"));
        assertEquals(4, second.readInt("y"));
        // An empty input still yields an OBJECT element schema, with size 0 and no elements.
        final ArrayContainer empty = ArrayContainer.fromObjectArray(new Streamable[0]);
        assertEquals(SchemaType.OBJECT, empty.getArraySchema().getElementSchema().getSchemaType());
        assertEquals(0, empty.getArraySchema().getSize());
        assertTrue(empty.getElements().isEmpty());
    }

}
