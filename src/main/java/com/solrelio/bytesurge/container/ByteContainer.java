package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.SchemaType;

/**
 * Represents a container that stores byte schemas.
 */
public class ByteContainer extends ScalarContainer<Byte> {

    /**
     * Constructor.
     * @param value The byte value.
     */
    public ByteContainer(final Byte value) {
        // The BYTE tag lets array and object containers match this value against a schema.
        super(SchemaType.BYTE, value);
    }
}
