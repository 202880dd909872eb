/*
 * Pins the byte layout StreamWriter produces and the checks it makes while writing. An object is
 * written as its values alone in schema order, big-endian, and an array as a four-byte count, one
 * type byte and its elements. Each write is checked against the type the schema expects next, and
 * getBytes refuses an unclosed writer. WriteStream is held to the same rules and must give the
 * same bytes.
 */
package com.solrelio.bytesurge.stream;

import com.solrelio.bytesurge.container.ArrayContainer;
import com.solrelio.bytesurge.container.IntContainer;
import com.solrelio.bytesurge.container.ObjectContainer;
import com.solrelio.bytesurge.schema.ArraySchema;
import com.solrelio.bytesurge.schema.ByteSchema;
import com.solrelio.bytesurge.schema.IntSchema;
import com.solrelio.bytesurge.schema.ObjectSchema;
import com.solrelio.bytesurge.schema.Schema;
import com.solrelio.bytesurge.schema.UTF8Schema;
import org.junit.Test;

import java.io.IOException;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StreamWriterTest {

    @Test
    public void writesBigEndianValuesInSchemaOrder() throws IOException {
        final LinkedHashMap<String, Schema> attributes = new LinkedHashMap<>();
        attributes.put("id", new IntSchema());
        attributes.put("tag", new UTF8Schema());
        final ObjectSchema schema = new ObjectSchema(attributes);
        // tag is put first, yet id is written first because the schema declares it first.
        final ObjectContainer container = new ObjectContainer(schema).putUTF8("tag", "abc").putInt("id", 258);
        final byte[] bytes = new StreamWriter(schema).writeObject(container).close().getBytes();
        // 258 is 0x0102, so the INT becomes 0, 0, 1, 2; the string follows as a two-byte length of
        // 3 and then its bytes.
        assertArrayEquals(new byte[]{0, 0, 1, 2, 0, 3, 'a', 'b', 'c'}, bytes);
    }

    @Test
    public void writesArrayHeaderThenElements() throws IOException {
        final ArraySchema schema = new ArraySchema(new ByteSchema(), 2);
        final ArrayContainer container = new ArrayContainer(schema).addByte((byte) 5).addByte((byte) 6);
        final byte[] bytes = new StreamWriter(schema).writeArray(container).close().getBytes();
        // Count 2 in four bytes, then the array's type byte, then 5 and 6 at one byte each.
        assertArrayEquals(new byte[]{0, 0, 0, 2, 7, 5, 6}, bytes);
    }

    @Test
    public void refusesWritesOffTheSchema() throws IOException {
        // This schema expects a single INT and nothing after it.
        final StreamWriter writer = new StreamWriter(new IntSchema());
        try {
            writer.writeUTF8("x");
            fail("UTF8 written where INT was expected");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("expected INT but UTF8 given"));
        }
        try {
            writer.writeInt(1);
            fail("INT written past the end of the schema");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("end of schema"));
        }
        try {
            // getBytes before close throws IOException instead of returning partial bytes.
            writer.getBytes();
            fail("bytes given before close");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("unclosed"));
        }
    }

    @Test
    public void refusesArrayNotHoldingItsSize() {
        final ArraySchema schema = new ArraySchema(new IntSchema(), 2);
        final ArrayContainer container = new ArrayContainer(schema).addInt(1);
        try {
            // Writing demands exactly the declared number of elements; holding fewer gives "Array
            // is not full".
            new StreamWriter(schema).writeArray(container);
            fail("one element written to an array of size 2");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Array is not full"));
        }
        try {
            new WriteStream(schema).writeArray(container);
            fail("one element written to an array of size 2 by WriteStream");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Array is not full"));
        }
        // addInt(2) fills the array; 3 is then added straight to the list from getElements,
        // passing by addInt, which would drop it, so the container now holds three elements.
        container.addInt(2).getElements().add(new IntContainer(3));
        try {
            new StreamWriter(schema).writeArray(container);
            fail("third element written to an array of size 2");
        } catch (IOException e) {
            // Holding more elements than the size gives "Array is full".
            assertTrue(e.getMessage(), e.getMessage().contains("Array is full"));
        }
    }

    @Test
    public void writeStreamGivesTheSameBytes() throws IOException {
        final LinkedHashMap<String, Schema> attributes = new LinkedHashMap<>();
        attributes.put("name", new UTF8Schema());
        attributes.put("scores", new ArraySchema(new IntSchema(), 2));
        attributes.put("count", new IntSchema());
        final ObjectSchema schema = new ObjectSchema(attributes);
        // The values are put in reverse order and include a nested array, so both writers must
        // reorder them and write the nested array's header the same way.
        final ObjectContainer container = new ObjectContainer(schema)
                .putInt("count", 7)
                .putAttribute("scores", ArrayContainer.fromIntArray(new int[]{9, 10}))
                .putUTF8("name", "z");
        final byte[] expected = new StreamWriter(schema).writeObject(container).close().getBytes();
        // WriteStream takes the same write, close, getBytes call order as StreamWriter.
        assertArrayEquals(expected, new WriteStream(schema).writeObject(container).close().getBytes());
    }

}
