package com.solrelio.bytesurge.container;

import com.solrelio.bytesurge.schema.SchemaType;

/**
 * Represents a scalar Container.
 * @param <TDataType> The scalar type.
 */
public abstract class ScalarContainer<TDataType> extends Container{

    private final TDataType value;

    /**
     * Constructor of the ScalarContainer.
     * @param schemaType The schema type of the ScalarContainer.
     * @param value The value of the ScalarContainer.
     */
    public ScalarContainer(SchemaType schemaType, TDataType value){
        super(schemaType);
        this.value = value;
    }

    /**
     * Gets the value of this ScalarContainer.
     * @return The value of the ScalarContainer.
     */
    public TDataType getValue() {
        return value;
    }

}
