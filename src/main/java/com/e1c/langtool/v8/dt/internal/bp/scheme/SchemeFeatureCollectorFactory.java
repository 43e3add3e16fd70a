/*
 * Supplies feature value collectors for objects of the graphical scheme model. An object is
 * supported only when its EClass belongs to the scheme ModelPackage, and each supported object
 * gets one SchemeFeaturesCollector.
 */
package com.e1c.langtool.v8.dt.internal.bp.scheme;

import com._1c.g5.v8.dt.bp.scheme.model.ModelPackage;
import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.FeatureValueCollector;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.v8.dt.bp.scheme.SchemeFeaturesCollector;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.function.BiConsumer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class SchemeFeatureCollectorFactory
    implements FeatureCollectorFactory
{

    @Override
    public boolean isSupport(Object feature)
    {
        if (!(feature instanceof EObject))
        {
            return false;
        }
        
        EObject object = (EObject)feature;
        EPackage objectPackage = object.eClass().getEPackage();
        
        // The package is compared by equality, so classes from any other EPackage are rejected
        // even when they extend scheme classes.
        return objectPackage.equals(ModelPackage.eINSTANCE);
    }

    @Override
    public Set<FeatureValueCollector> createCollectors(Object feature, ICollectingParameters parameters,
        BiConsumer<Object, FeatureValue> addAction)
    {
        if (!isSupport(feature))
        {
            // Unsupported input returns an empty set instead of null, so callers can merge results
            // without a null check.
            return Sets.newHashSet();
        }

        Set<FeatureValueCollector> collectors = Sets.newLinkedHashSet();
        EObject object = (EObject)feature;

        // The addAction callback is passed on unchanged, so the collector reports the values it
        // finds through it.
        collectors.add(SchemeFeaturesCollector.create(object, parameters, addAction));

        return collectors;
    }

}
