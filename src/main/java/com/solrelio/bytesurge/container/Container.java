package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.SchemaType;

/**
 * The base container class for all schema types.
 */
public abstract class Container {

    /**
     * The schema type of this container.
     */
    private final SchemaType type;

    /**
     * Constructor.
     * @param type The schema type of this container.
     */
    public Container(final SchemaType type) {
        // The type is fixed at construction; array and object containers compare it with schema
        // types before accepting a value.
        this.type = type;
    }

    /**
     * Gets the SchemaType of this container.
     * @return A SchemaType.
     */
    public SchemaType getType() {
        return type;
    }

}
