package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.SchemaType;

/**
 * Represents a container that stores boolean schemas.
 */
public class BooleanContainer extends ScalarContainer<Boolean> {

    /**
     * Constructor.
     * @param value The boolean value.
     */
    public BooleanContainer(final Boolean value) {
        // The BOOLEAN tag lets array and object containers match this value against a schema.
        super(SchemaType.BOOLEAN, value);
    }

}
