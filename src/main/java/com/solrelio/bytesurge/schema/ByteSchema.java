/*
 * Describes a byte schema entry, tagged SchemaType.BYTE; toContainer gives a new ByteContainer
 * whose starting value is zero.
 */
package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.ByteContainer;
import com.solrelio.bytesurge.container.Container;

public class ByteSchema extends Schema {
    public ByteSchema() {
        super(SchemaType.BYTE);
    }

    @Override
    public Container toContainer() {
        return new ByteContainer((byte) 0);
    }
}
