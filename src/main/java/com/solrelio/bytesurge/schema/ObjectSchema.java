package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.Container;
import com.solrelio.bytesurge.container.ObjectContainer;

import java.util.LinkedHashMap;

/**
 * Represents the schema of an object: named attributes, each with its own schema.
 */
public class ObjectSchema extends Schema {

    /**
     * The schemas of the attributes, by name, in the order they were declared.
     */
    private final LinkedHashMap<String, Schema> innerSchemas;

    /**
     * Constructor.
     * @param innerSchemas The schemas of the attributes, by name. Their order is the order of the
     *                     object's values on the wire.
     */
    public ObjectSchema(final LinkedHashMap<String, Schema> innerSchemas) {
        super(SchemaType.OBJECT);
        this.innerSchemas = innerSchemas;
    }

    /**
     * Gets the schemas of the attributes of the object.
     * @return A map of attribute names to schemas, in declaration order.
     */
    public LinkedHashMap<String, Schema> getInnerSchemas() {
        return innerSchemas;
    }

    @Override
    public Container toContainer() {
        return new ObjectContainer(this);
    }

}
