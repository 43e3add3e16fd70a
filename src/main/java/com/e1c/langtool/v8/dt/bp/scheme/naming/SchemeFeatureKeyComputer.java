/*
 * Builds hierarchical feature keys that identify business-process scheme objects. computeFqn
 * dispatches on the object's type, and each _computeFqn overload first computes the key of the
 * enclosing container through computeFqn, then appends a kind segment and a name segment. A scheme
 * yields the empty key, so an item key starts with "Item", and event-handler and case keys extend
 * the key of their enclosing item. Instances come from create, which injects members before use.
 */
package com.e1c.langtool.v8.dt.bp.scheme.naming;

import com._1c.g5.v8.dt.bp.scheme.model.Case;
import com._1c.g5.v8.dt.bp.scheme.model.EventHandler;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeItem;
import com._1c.g5.v8.dt.bp.scheme.model.ModelPackage;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.v8.dt.internal.bp.scheme.SchemePlugin;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;

import java.text.MessageFormat;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.xtext.EcoreUtil2;

/**
 * An overridden feature key provider, which allows to compute unique ids of
 * scheme elements to make search for grammar suggestions.
 *
 */
public class SchemeFeatureKeyComputer extends AbstractFeatureKeyComputer
{

	/**
	 * Creates instance of the SchemeFeatureKeyComputer.
	 * 
	 * @return instance of the SchemeFeatureKeyComputer.
	 */
	public static SchemeFeatureKeyComputer create()
	{
		SchemeFeatureKeyComputer provider = new SchemeFeatureKeyComputer();
		// Members are injected from the scheme plugin's injector, so an instance made with new
		// alone lacks them.
		SchemePlugin.getDefault().getInjector().injectMembers(provider);
		return provider;
	}
	
	@Override
	public boolean isSupported(final EObject object)
	{
		EPackage objectPackage = object.eClass().getEPackage();
		// Support depends only on the EClass's package, so any object whose class is not from the
		// scheme ModelPackage returns false, even one contained in a scheme.
		return objectPackage.equals(ModelPackage.eINSTANCE);
	}
	
	public FeatureKey computeFqn(EObject obj)
	{
		if (obj instanceof GraphicalScheme)
		{
			// The scheme is the root of the path, so its children's keys begin from an empty key.
			return  SegmentFeatureKey.EMPTY;
		}
		else if (obj instanceof GraphicalSchemeItem)
		{
			return _computeFqn((GraphicalSchemeItem) obj);
		}
		else if (obj instanceof EventHandler)
		{
			return _computeFqn((EventHandler) obj);
		}		
		else if (obj instanceof Case)
		{
			return _computeFqn((Case) obj);
		}
		else
		{
			// Any other type is logged as a warning and then handed to the base class's
			// computeListOrParent.
			SchemePlugin.log(SchemePlugin.createWarningStatus(MessageFormat.format(
					"Scheme: Unhandled Feature Key parameter type: {0}", obj))); //$NON-NLS-1$
			return computeListOrParent(obj);			
		}
	}
	
	protected FeatureKey _computeFqn(GraphicalSchemeItem obj)
	{
		FeatureKey result = null;
		
		GraphicalScheme parent = EcoreUtil2.getContainerOfType(obj, GraphicalScheme.class);
		// An item with no enclosing scheme leaves result null, and null is returned with no
		// segments added.
		if (parent != null)
		{
			result = computeFqn(parent);
		}
		
		if (result != null)
		{
			result = result.append(toFeatureKey("Item")); //$NON-NLS-1$
			String name = obj.getName();
			if (!StringUtils.isNullOrEmpty(name))
			{
				// For example, an item named "Approve" yields the segments Item, Approve after the
				// scheme's empty key.
				result = result.append(toFeatureKey(name));
			}
			else
			{
				// An item with a null or empty name falls back to its numeric id, so an unnamed
				// item with id 7 yields Item, 7.
				result = result.append(toFeatureKey(Integer.toString(obj.getId())));
			}
		}
		
		return result;
	}
	
	protected FeatureKey _computeFqn(EventHandler obj)
	{
		FeatureKey result = null;
		
		GraphicalSchemeItem parent = EcoreUtil2.getContainerOfType(obj, GraphicalSchemeItem.class);
		if (parent != null)
		{
			result = computeFqn(parent);
		}
		
		if (result != null)
		{
			result = result.append(toFeatureKey("Event")); //$NON-NLS-1$
			// The key is the item key plus Event and the event's name, for example Item, Approve,
			// Event, BeforeStart.
			result = result.append(toFeatureKey(obj.getEvent().getName()));
		}
		
		return result;
	}
	
	protected FeatureKey _computeFqn(Case obj)
	{
		FeatureKey result = null;
		
		GraphicalSchemeItem parent = EcoreUtil2.getContainerOfType(obj, GraphicalSchemeItem.class);
		if (parent != null)
		{
			result = computeFqn(parent);
		}
		
		String name = obj.getName();
		// When the enclosing item has a key but the case name is null or empty, the item's key is
		// returned unchanged rather than null.
		if ((result != null) && !StringUtils.isNullOrEmpty(name))
		{
			result = result.append(toFeatureKey("Case")); //$NON-NLS-1$
			result = result.append(toFeatureKey(name));
		}
		
		return result;
	}
}
