// Stands in for the translation tool's storage id.
package com.e1c.langtool.storage;

public record StorageID(String id) {
}
