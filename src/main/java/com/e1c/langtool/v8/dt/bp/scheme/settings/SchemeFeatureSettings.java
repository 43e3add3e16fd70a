/*
 * Lists the scheme-model features the language tool checks and exposes them as one shared
 * catalogue. INSTANCE is built by SchemeFeatureSettingsImpl.init when the interface is
 * initialized. Literals calls each of INSTANCE's getters once and keeps the results as constants.
 * getFeatureSettings and SchemeSettingsProvider use those constants rather than the getters. New
 * features need a getter here, an implementation, a Literals constant and an entry in
 * getFeatureSettings.
 */
package com.e1c.langtool.v8.dt.bp.scheme.settings;

import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.settings.FeatureSettings;
import com.e1c.langtool.settings.FeatureSettingsContributor;
import com.e1c.langtool.v8.dt.bp.scheme.settings.impl.SchemeFeatureSettingsImpl;

import java.util.List;

public interface SchemeFeatureSettings extends FeatureSettingsContributor
{
	/**
	 * Initialized before Literals reads it, since Literals' constants are set from this instance's
	 * getters.
	 */
	SchemeFeatureSettings INSTANCE = SchemeFeatureSettingsImpl.init();
	
	EFeatureSettings getGraphicalSchemeItem_Title();
	
	EFeatureSettings getGraphicalSchemeItem_ToolTip();
	
	EFeatureSettings getGraphicalSchemeItem_Name();
	
	EFeatureSettings getCase_Description();
	
	EFeatureSettings getCase_Name();
	
	EFeatureSettings getGraphicalSchemeSubProcess_TaskDescription();

	EFeatureSettings getGraphicalSchemeActivity_TaskDescription();
	
	EFeatureSettings getGraphicalSchemeActivity_Explanation();

	EFeatureSettings getGraphicalSchemeConnection_SourceItemName();
	
	EFeatureSettings getGraphicalSchemeConnection_TargetItemName();
	
	EFeatureSettings getEventHandler_Name();
	
	/**
	 * Fields here are implicitly public static final, so each getter result is stored once and
	 * shared by every user of these constants.
	 */
	interface Literals 
	{
		public final EFeatureSettings GRAPHICAL_SCHEME_ITEM__TITLE = INSTANCE.getGraphicalSchemeItem_Title();

		public final EFeatureSettings GRAPHICAL_SCHEME_ITEM__TOOL_TIP = INSTANCE.getGraphicalSchemeItem_ToolTip();

		public final EFeatureSettings GRAPHICAL_SCHEME_ITEM__NAME = INSTANCE.getGraphicalSchemeItem_Name();

		public final EFeatureSettings CASE__DESCRIPTION = INSTANCE.getCase_Description(); 
		
		public final EFeatureSettings CASE__NAME = INSTANCE.getCase_Name();
		
		public final EFeatureSettings GRAPHICAL_SCHEME_SUB_PROCESS__TASK_DESCRIPTION = INSTANCE.getGraphicalSchemeSubProcess_TaskDescription();

		public final EFeatureSettings GRAPHICAL_SCHEME_ACTIVITY__TASK_DESCRIPTION = INSTANCE.getGraphicalSchemeActivity_TaskDescription();
		
		public final EFeatureSettings GRAPHICAL_SCHEME_ACTIVITY__EXPLANATION = INSTANCE.getGraphicalSchemeActivity_Explanation();

		public final EFeatureSettings GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME = INSTANCE.getGraphicalSchemeConnection_SourceItemName();
		
		public final EFeatureSettings GRAPHICAL_SCHEME_CONNECTION__TARGET_ITEM_NAME = INSTANCE.getGraphicalSchemeConnection_TargetItemName();
		
		public final EFeatureSettings EVENT_HANDLER__NAME = INSTANCE.getEventHandler_Name();
	}
	
	/**
	 * Returns an immutable list of all eleven Literals constants. List.of throws
	 * NullPointerException if any constant is null.
	 */
	default List<FeatureSettings> getFeatureSettings()
	{
		return List.of(
				Literals.GRAPHICAL_SCHEME_ITEM__TITLE,
				Literals.GRAPHICAL_SCHEME_ITEM__TOOL_TIP,
				Literals.GRAPHICAL_SCHEME_ITEM__NAME,
				
				Literals.CASE__DESCRIPTION,
				Literals.CASE__NAME,
				
				Literals.GRAPHICAL_SCHEME_SUB_PROCESS__TASK_DESCRIPTION,
				
				Literals.GRAPHICAL_SCHEME_ACTIVITY__TASK_DESCRIPTION,
				Literals.GRAPHICAL_SCHEME_ACTIVITY__EXPLANATION,
				
				Literals.GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME,
				Literals.GRAPHICAL_SCHEME_CONNECTION__TARGET_ITEM_NAME,
				
				Literals.EVENT_HANDLER__NAME);
	}
}
