/*
 * Decides which scheme feature settings apply to a given model object. Model settings and
 * interface settings are chosen by separate methods. Each method runs independent instanceof
 * checks rather than an else-if chain. An object that is an instance of several of these types
 * therefore receives the settings of each type. The entries added are the shared
 * SchemeFeatureSettings.Literals constants.
 */
package com.e1c.langtool.v8.dt.bp.scheme.settings.impl;

import com._1c.g5.v8.dt.bp.scheme.model.Case;
import com._1c.g5.v8.dt.bp.scheme.model.EventHandler;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeActivity;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeConnection;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeItem;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeSubProcess;
import com.e1c.langtool.emf.settings.AbstractFeatureSettingsProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.bp.scheme.settings.SchemeFeatureSettings;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class SchemeSettingsProvider extends AbstractFeatureSettingsProvider
{
	@Override
	protected void doComputeModelSettings(List<EFeatureSettings> settings, EObject object)
	{
		// Entries are appended to the caller's list, and earlier entries are left in place.
		if (object instanceof GraphicalSchemeItem)
		{
			settings.add(SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_ITEM__NAME);
		}
		if (object instanceof Case)
		{
			settings.add(SchemeFeatureSettings.Literals.CASE__NAME);
		}
		if (object instanceof GraphicalSchemeSubProcess)
		{
			settings.add(SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_SUB_PROCESS__TASK_DESCRIPTION);
		}
		if (object instanceof GraphicalSchemeActivity)
		{
			// An activity receives two model settings, one for its task description and one for
			// its explanation.
			settings.add(SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_ACTIVITY__TASK_DESCRIPTION);
			settings.add(SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_ACTIVITY__EXPLANATION);
		}
		if (object instanceof GraphicalSchemeConnection)
		{
			// A connection receives settings for both its source item name and its target item
			// name.
			settings.add(SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME);	
			settings.add(SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_CONNECTION__TARGET_ITEM_NAME);	
		}
		if (object instanceof EventHandler)
		{
			settings.add(SchemeFeatureSettings.Literals.EVENT_HANDLER__NAME);
		}
	}

	@Override
	protected void doComputeInterfaceSettings(List<EFeatureSettings> settings, EObject object)
	{
		// Only items and cases receive interface settings, items two and cases one. Other types
		// add nothing here.
		if (object instanceof GraphicalSchemeItem)
		{
			settings.add(SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_ITEM__TITLE);
			settings.add(SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_ITEM__TOOL_TIP);
		}
		if (object instanceof Case)
		{
			settings.add(SchemeFeatureSettings.Literals.CASE__DESCRIPTION);
		}
	}
}
