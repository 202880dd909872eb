/*
 * Reads gzip-compressed input by inflating it all up front in the constructor. The decompressed
 * bytes then replace the inherited byte array and input streams, so the base reader parses plain
 * data against the schema.
 */
package com.solrelio.bytesurge.stream;

import com.solrelio.bytesurge.schema.Schema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GZipStreamReader extends StreamReader {

    public GZipStreamReader(Schema schema, byte[] bytes) throws IOException {
        super(schema, bytes);
        // unzip reads from byteArrayInputStream while it still holds what the super constructor
        // set up, so it must run before that field is replaced.
        final byte[] unCompressedBytes = unzip();
        this.bytes = unCompressedBytes;
        this.byteArrayInputStream = new ByteArrayInputStream(unCompressedBytes);
        this.stream = new DataInputStream(byteArrayInputStream);
    }

    private byte[] unzip() throws IOException {
        final GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
        final ByteArrayOutputStream uncompressedOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int bytesRead;
        // Copies in chunks of at most 4096 bytes and stops at end of stream, for example 10000
        // bytes arrive as 4096, 4096 and 1808.
        while ((bytesRead = gzipInputStream.read(buffer)) > 0) {
            uncompressedOutputStream.write(buffer, 0, bytesRead);
        }
        gzipInputStream.close();
        uncompressedOutputStream.close();
        return uncompressedOutputStream.toByteArray();
    }

}
