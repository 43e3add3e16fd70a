// Stands in for the translation tool's converter service (only bound here).
package com.e1c.langtool.converter;

public interface IConverterService {
}
