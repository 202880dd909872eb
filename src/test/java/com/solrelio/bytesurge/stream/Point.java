/*
 * A Streamable used by the tests: toSchema declares two INT attributes, x then y, and toContainer
 * fills a container for that schema with the point's values.
 */
package com.solrelio.bytesurge.stream;

import com.solrelio.bytesurge.container.ObjectContainer;
import com.solrelio.bytesurge.schema.IntSchema;
import com.solrelio.bytesurge.schema.ObjectSchema;
import com.solrelio.bytesurge.schema.Schema;

import java.util.LinkedHashMap;

/**
 * A user class made streamable, for the tests.
 */
public class Point implements Streamable {

    final int x;

    final int y;

    public Point(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public ObjectSchema toSchema() {
        final LinkedHashMap<String, Schema> attributes = new LinkedHashMap<>();
        attributes.put("x", new IntSchema());
        attributes.put("y", new IntSchema());
        return new ObjectSchema(attributes);
    }

    @Override
    public ObjectContainer toContainer() {
        // y is put before x, the reverse of the schema order, so the stream tests also check that
        // the wire follows the schema rather than put order.
        return new ObjectContainer(toSchema()).putInt("y", y).putInt("x", x);
    }

}
