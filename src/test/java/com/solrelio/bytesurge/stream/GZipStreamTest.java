/*
 * Writes the shared person object through GZipStreamWriter and reads it back with
 * GZipStreamReader, checking the values and that the output is gzip data.
 */
package com.solrelio.bytesurge.stream;

import com.solrelio.bytesurge.schema.ObjectSchema;
import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

public class GZipStreamTest {

    @Test
    public void compressesAndReadsBackAnObject() throws IOException {
        final ObjectSchema schema = StreamReaderTest.personSchema();
        final byte[] bytes = new GZipStreamWriter(schema).writeObject(StreamReaderTest.person(schema)).close().getBytes();
        // Every gzip stream starts with 0x1f then 0x8b.
        assertEquals(0x1f, bytes[0] & 0xff);
        assertEquals(0x8b, bytes[1] & 0xff);
        StreamReaderTest.assertPerson(new GZipStreamReader(schema, bytes).readObject(schema));
    }

}
