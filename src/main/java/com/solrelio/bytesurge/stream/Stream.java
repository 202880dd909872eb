package com.solrelio.bytesurge.stream;

import com.solrelio.bytesurge.schema.ArraySchema;
import com.solrelio.bytesurge.schema.ByteSchema;
import com.solrelio.bytesurge.schema.IntSchema;
import com.solrelio.bytesurge.schema.ObjectSchema;
import com.solrelio.bytesurge.schema.Schema;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Represents a stream.
 */
public class Stream {

    protected final Schema schema;

    /**
     * A queue of all schemas to be written in the stream.
     */
    protected final Queue<Schema> schemaQueue = new LinkedList<>();

    /**
     * Constructor of the Stream.
     * @param schema The schema to be used in the Stream.
     */
    public Stream(Schema schema){
        this.schema = schema;
        populateSchemaQueue(schema);
    }

    /**
     * Gets the schema of the stream.
     * @return The schema of the stream.
     */
    public Schema getSchema() {
        return schema;
    }

    /**
     * Gets the schema queue of the stream.
     * @return The schema queue of the stream.
     */
    public Queue<Schema> getSchemaQueue() {
        return schemaQueue;
    }

    /**
     * Recursively populates the schema queue for object based on the inner schemas of the object.
     * @param schema The schema to populate the queue for.
     */
    protected void populateSchemaQueue(Schema schema) {
        switch (schema.getSchemaType()) {
            case SHORT:
            case INT:
            case LONG:
            case FLOAT:
            case DOUBLE:
            case CHAR:
            case BOOLEAN:
            case BYTE:
            case UTF8:
                schemaQueue.add(schema);
                break;
            case OBJECT:
                final ObjectSchema objectSchema = (ObjectSchema)schema;
                for (Schema s : objectSchema.getInnerSchemas().values()) {
                    populateSchemaQueue(s);
                }
                break;
            case ARRAY:
                final ArraySchema arraySchema = (ArraySchema)schema;
                populateSchemaQueue(new IntSchema());
                populateSchemaQueue(new ByteSchema());
                for (int i = 0; i < arraySchema.getSize(); i++) {
                    populateSchemaQueue(arraySchema.getElementSchema());
                }
                break;
        }
    }

}
