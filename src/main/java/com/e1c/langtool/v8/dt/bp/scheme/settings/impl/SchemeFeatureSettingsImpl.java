/*
 * Builds one settings object per checked scheme feature with V8FeatureSettings.Builder. Each
 * getter binds the EMF feature from ModelPackage.Literals and chooses builder options. Item title,
 * item tooltip and case description use setInterface. Item and case names use setId, setModel and
 * setCamelCase. Connection item names and event handler names use setModel, setUnique and
 * setCamelCase. Task descriptions use setModel and setPreferContext. The activity explanation uses
 * setModel alone. The getters are read once, through SchemeFeatureSettings.Literals.
 */
package com.e1c.langtool.v8.dt.bp.scheme.settings.impl;

import com._1c.g5.v8.dt.bp.scheme.model.ModelPackage;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.v8.dt.bp.scheme.settings.SchemeFeatureSettings;
import com.e1c.langtool.v8.dt.settings.V8FeatureSettings;

public class SchemeFeatureSettingsImpl implements SchemeFeatureSettings
{
	/**
	 * Returns a new object on each call. The shared one is the INSTANCE held by
	 * SchemeFeatureSettings.
	 */
	public static SchemeFeatureSettingsImpl init()
	{
		return new SchemeFeatureSettingsImpl();
	}

	@Override
	public EFeatureSettings getGraphicalSchemeItem_Title()
	{
		return new V8FeatureSettings.Builder()
				.setFeature(ModelPackage.Literals.GRAPHICAL_SCHEME_ITEM__TITLE)
				.setInterface()
				.build();
	}

	@Override
	public EFeatureSettings getGraphicalSchemeItem_ToolTip()
	{
		return new V8FeatureSettings.Builder()
				.setFeature(ModelPackage.Literals.GRAPHICAL_SCHEME_ITEM__TOOL_TIP)
				.setInterface()
				.build();
	}

	@Override
	public EFeatureSettings getGraphicalSchemeItem_Name()
	{
		// Item names and case names use the same three options.
		return new V8FeatureSettings.Builder()
				.setFeature(ModelPackage.Literals.GRAPHICAL_SCHEME_ITEM__NAME)
				.setId()
				.setModel()
				.setCamelCase()
				.build();
	}
	
	@Override
	public EFeatureSettings getCase_Description()
	{
		return new V8FeatureSettings.Builder()
				.setFeature(ModelPackage.Literals.CASE__DESCRIPTION)
				.setInterface()
				.build();
	}

	@Override
	public EFeatureSettings getCase_Name()
	{
		return new V8FeatureSettings.Builder()
				.setFeature(ModelPackage.Literals.CASE__NAME)
				.setId()
				.setModel()
				.setCamelCase()
				.build();
	}
	
	@Override
	public EFeatureSettings getGraphicalSchemeSubProcess_TaskDescription()
	{
		// Sub-process and activity task descriptions both add setPreferContext to setModel.
		return new V8FeatureSettings.Builder()
				.setFeature(ModelPackage.Literals.GRAPHICAL_SCHEME_SUB_PROCESS__TASK_DESCRIPTION)
				.setModel()
				.setPreferContext()
				.build();
	}

	@Override
	public EFeatureSettings getGraphicalSchemeActivity_TaskDescription()
	{
		return new V8FeatureSettings.Builder()
				.setFeature(ModelPackage.Literals.GRAPHICAL_SCHEME_ACTIVITY__TASK_DESCRIPTION)
				.setModel()
				.setPreferContext()
				.build();
	}
	
	@Override
	public EFeatureSettings getGraphicalSchemeActivity_Explanation()
	{
		return new V8FeatureSettings.Builder()
				.setFeature(ModelPackage.Literals.GRAPHICAL_SCHEME_ACTIVITY__EXPLANATION)
				.setModel()
				.build();
	}
	
	@Override
	public EFeatureSettings getGraphicalSchemeConnection_SourceItemName()
	{
		// Connection source and target item names and event handler names use setUnique where item
		// and case names use setId.
		return new V8FeatureSettings.Builder()
				.setFeature(ModelPackage.Literals.GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME)
				.setModel()
				.setUnique()
				.setCamelCase()
				.build();
	}
	
	@Override
	public EFeatureSettings getGraphicalSchemeConnection_TargetItemName()
	{
		return new V8FeatureSettings.Builder()
				.setFeature(ModelPackage.Literals.GRAPHICAL_SCHEME_CONNECTION__TARGET_ITEM_NAME)
				.setModel()
				.setUnique()
				.setCamelCase()
				.build();
	}
	
	@Override
	public EFeatureSettings getEventHandler_Name()
	{
		return new V8FeatureSettings.Builder()
				.setFeature(ModelPackage.Literals.EVENT_HANDLER__NAME)
				.setModel()
				.setUnique()
				.setCamelCase()
				.build();
	}
}
