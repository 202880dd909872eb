/*
 * Describes a character schema entry, tagged SchemaType.CHAR; toContainer gives a new
 * CharContainer whose starting value is the character '0'.
 */
package com.solrelio.bytesurge.schema;

import com.solrelio.bytesurge.container.CharContainer;
import com.solrelio.bytesurge.container.Container;

public class CharacterSchema extends Schema {
    public CharacterSchema() {
        super(SchemaType.CHAR);
    }

    @Override
    public Container toContainer() {
        return new CharContainer('0');
    }
}
