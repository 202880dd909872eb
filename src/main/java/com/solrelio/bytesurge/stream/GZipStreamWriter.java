/*
 * Writes like the base writer, then gzip-compresses the whole serialized result in getBytes. The
 * compressed output collects in an in-memory buffer that is returned as a byte array.
 */
package com.solrelio.bytesurge.stream;

import com.solrelio.bytesurge.schema.Schema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GZipStreamWriter extends StreamWriter {

    private final ByteArrayOutputStream compressedOutputStream = new ByteArrayOutputStream();
    /**
     * The GZIPOutputStream constructor writes the gzip header into the buffer straight away and
     * can throw IOException, which the constructor passes on.
     */
    private final GZIPOutputStream gzipOutputStream = new GZIPOutputStream(compressedOutputStream);

    public GZipStreamWriter(Schema schema) throws IOException {
        super(schema);
    }

    @Override
    public byte[] getBytes() throws IOException {
        final ByteArrayInputStream inputStream = new ByteArrayInputStream(super.getBytes());
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) > 0) {
            gzipOutputStream.write(buffer, 0, bytesRead);
        }
        inputStream.close();
        // finish writes the gzip trailer into the buffer, so it must come before toByteArray or
        // the output would be incomplete.
        gzipOutputStream.finish();
        gzipOutputStream.close();
        byteArrayOutputStream.close();
        return compressedOutputStream.toByteArray();
    }

}
