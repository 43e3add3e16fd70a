// Stands in for the translation tool's collecting parameters.
package com.e1c.langtool.collector;

public interface ICollectingParameters {
}
