/*
 * Describes a UTF8 string schema entry, tagged SchemaType.UTF8; toContainer gives a new
 * UTF8Container holding an empty string.
 */
package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.Container;
import com.solrelio.bytesurge.container.UTF8Container;

public class UTF8Schema extends Schema {

    public UTF8Schema() {
        super(SchemaType.UTF8);
    }

    @Override
    public Container toContainer() {
        return new UTF8Container("");
    }

}
