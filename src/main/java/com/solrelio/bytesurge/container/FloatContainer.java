package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.SchemaType;

/**
 * Represents a container that stores float schemas.
 */
public class FloatContainer extends ScalarContainer<Float> {

    /**
     * Constructor.
     * @param value The float value.
     */
    public FloatContainer(final Float value) {
        // The FLOAT tag lets array and object containers match this value against a schema.
        super(SchemaType.FLOAT, value);
    }

}
