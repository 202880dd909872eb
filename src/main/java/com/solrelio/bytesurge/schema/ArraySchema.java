package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.ArrayContainer;
import com.solrelio.bytesurge.container.Container;

/**
 * Represents the schema of an array.
 */
public class ArraySchema extends Schema {

    private final Schema elementSchema;

    private final int size;

    public ArraySchema(Schema elementSchema, int size) {
        super(SchemaType.ARRAY);
        this.elementSchema = elementSchema;
        this.size = size;
    }

    /**
     * Gets the element schema of the array.
     * @return The element schema of the array.
     */
    public Schema getElementSchema() {
        return elementSchema;
    }

    /**
     * Gets the size of the array.
     * @return The size of the array.
     */
    public int getSize() {
        return size;
    }

    @Override
    public Container toContainer() {
        return new ArrayContainer(this);
    }

}
