package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.Container;

/**
 * The base class for all schemas.
 */
public abstract class Schema {

    /**
     * The schema type of this schema.
     */
    private final SchemaType schemaType;

    /**
     * Constructor.
     * @param schemaType The schema type of this schema.
     */
    public Schema(final SchemaType schemaType) {
        this.schemaType = schemaType;
    }

    /**
     * Gets the SchemaType of this schema.
     * @return A SchemaType.
     */
    public SchemaType getSchemaType() {
        return schemaType;
    }

    /**
     * Creates an empty container for this schema.
     * @return A new container of this schema's type.
     */
    public abstract Container toContainer();

}
