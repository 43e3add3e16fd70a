// Stands in for the translation tool's collecting service.
package com.e1c.langtool.collector;

public interface IFeatureValueCollectingService {
}
