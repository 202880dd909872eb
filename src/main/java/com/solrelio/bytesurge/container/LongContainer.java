package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.SchemaType;

/**
 * Represents a container that stores long schemas.
 */
public class LongContainer extends ScalarContainer<Long> {

    /**
     * Constructor.
     * @param value The long value.
     */
    public LongContainer(final Long value) {
        // The LONG tag lets array and object containers match this value against a schema.
        super(SchemaType.LONG, value);
    }

}
