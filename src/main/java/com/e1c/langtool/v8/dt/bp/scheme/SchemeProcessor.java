/*
 * Walks a business-process scheme model depth-first and hands each node to the subclass through
 * doProcess, before its children are visited. process records the monitor and queues the root only
 * if its class belongs to the scheme model package. Dispatch by runtime type then picks a per-type
 * overload that visits a scheme's items, each element's event handlers and a switch's cases.
 * Cancellation is checked before every node, so a cancelled monitor stops the walk between nodes
 * without undoing work already done.
 */
package com.e1c.langtool.v8.dt.bp.scheme;

import com._1c.g5.v8.dt.bp.scheme.model.Case;
import com._1c.g5.v8.dt.bp.scheme.model.EventHandler;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeActivity;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeCondition;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeConnection;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeDecoration;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeFigure;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeItem;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeSubProcess;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeSwitch;
import com._1c.g5.v8.dt.bp.scheme.model.ModelPackage;
import com.e1c.langtool.IBasicProcessor;

import java.util.ArrayDeque;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * Subclasses implement doProcess; the traversal itself is fixed here.
 */
public abstract class SchemeProcessor implements IBasicProcessor {

	/** Object data to be processed */
	protected final EObject object;

	/** Flag of processing child objects */
	private boolean processChildObjects = true;

	/** Progress monitor */
	protected IProgressMonitor monitor;

	/** Object data to be processed */
	private final Collection<EObject> allObjects;

	/**
	 * The queue only ever receives the root object, so a walk covers that root and its
	 * descendants.
	 */
	public SchemeProcessor(EObject obj) {
		this.allObjects = new ArrayDeque<>();
		this.object = obj;
	}

	@Override
	public boolean isCanceled() {
		// Without a monitor the walk can never be cancelled.
		return monitor == null ? false : monitor.isCanceled();
	}

	@Override
	public boolean isProcessChildObjects() {
		return processChildObjects;
	}

	@Override
	public void setProcessChildObjects(boolean process) {
		processChildObjects = process;
	}

	/**
	 * Processes all object data that were added for processing.
	 */
	@Override
	public void process(IProgressMonitor monitor) {
		this.monitor = monitor;

		// A root from another package is skipped, and then nothing is processed at all.
		if (isSupported(object))
			allObjects.add(object);

		doProcessInternal(allObjects);
	}

	/**
	 * The object's class must come from the scheme ModelPackage instance itself; the object must
	 * be non-null, since its class is read directly.
	 */
	protected static boolean isSupported(EObject obj) {
		EPackage objectPackage = obj.eClass().getEPackage();
		return objectPackage.equals(ModelPackage.eINSTANCE);
	}

	/**
	 * Processes a type of object.
	 */
	protected abstract <T extends EObject> void doProcess(T obj, Class<T> type);

	private void doProcessInternal(Collection<? extends EObject> children) {
		for (EObject child : children) {
			// Checking between siblings lets cancellation stop a long list early.
			if (isCanceled())
				return;

			doProcessInternal(child);
		}
	}

	private void doProcessInternal(EObject obj) {
		if (isCanceled())
			return;

		if (obj == null)
			return;

		// The first matching type wins, so the specific scheme types are tested before
		// GraphicalSchemeItem, and objects of none of these types are skipped along with their
		// children.
		if (obj instanceof GraphicalScheme)
			doProcessInternal((GraphicalScheme) obj);
		else if (obj instanceof GraphicalSchemeConnection)
			doProcessInternal((GraphicalSchemeConnection) obj);
		else if (obj instanceof GraphicalSchemeActivity)
			doProcessInternal((GraphicalSchemeActivity) obj);
		else if (obj instanceof GraphicalSchemeCondition)
			doProcessInternal((GraphicalSchemeCondition) obj);
		else if (obj instanceof GraphicalSchemeDecoration)
			doProcessInternal((GraphicalSchemeDecoration) obj);
		else if (obj instanceof GraphicalSchemeSubProcess)
			doProcessInternal((GraphicalSchemeSubProcess) obj);
		else if (obj instanceof GraphicalSchemeSwitch)
			doProcessInternal((GraphicalSchemeSwitch) obj);
		else if (obj instanceof GraphicalSchemeFigure)
			doProcessInternal((GraphicalSchemeFigure) obj);
		else if (obj instanceof GraphicalSchemeItem)
			doProcessInternal((GraphicalSchemeItem) obj);
		else if (obj instanceof EventHandler)
			doProcessInternal((EventHandler) obj);
		else if (obj instanceof Case)
			doProcessInternal((Case) obj);
	}

	private void doProcessInternal(GraphicalScheme obj) {
		if (obj == null)
			return;

		// The scheme itself is processed before its items, giving a pre-order walk.
		doProcess(obj, GraphicalScheme.class);

		doProcessInternal(obj.getItems());
	}

	private void doProcessInternal(GraphicalSchemeItem obj) {
		if (obj == null)
			return;

		doProcess(obj, GraphicalSchemeItem.class);

		doProcessInternal(obj.getEventHandlers());
	}

	private void doProcessInternal(GraphicalSchemeConnection obj) {
		if (obj == null)
			return;

		doProcess(obj, GraphicalSchemeConnection.class);

		doProcessInternal(obj.getEventHandlers());
	}

	private void doProcessInternal(GraphicalSchemeFigure obj) {
		if (obj == null)
			return;

		doProcess(obj, GraphicalSchemeFigure.class);

		doProcessInternal(obj.getEventHandlers());
	}

	private void doProcessInternal(GraphicalSchemeActivity obj) {
		if (obj == null)
			return;

		doProcess(obj, GraphicalSchemeActivity.class);

		doProcessInternal(obj.getEventHandlers());
	}

	private void doProcessInternal(GraphicalSchemeCondition obj) {
		if (obj == null)
			return;

		doProcess(obj, GraphicalSchemeCondition.class);

		doProcessInternal(obj.getEventHandlers());
	}

	private void doProcessInternal(GraphicalSchemeDecoration obj) {
		if (obj == null)
			return;

		doProcess(obj, GraphicalSchemeDecoration.class);

		doProcessInternal(obj.getEventHandlers());
	}

	private void doProcessInternal(GraphicalSchemeSubProcess obj) {
		if (obj == null)
			return;

		doProcess(obj, GraphicalSchemeSubProcess.class);

		doProcessInternal(obj.getEventHandlers());
	}

	private void doProcessInternal(GraphicalSchemeSwitch obj) {
		if (obj == null)
			return;

		doProcess(obj, GraphicalSchemeSwitch.class);

		doProcessInternal(obj.getEventHandlers());
		// A switch's event handlers are visited before its cases.
		doProcessInternal(obj.getCases());
	}

	/**
	 * Event handlers are leaves, and none of their contents is visited.
	 */
	private void doProcessInternal(EventHandler obj) {
		if (obj == null)
			return;

		doProcess(obj, EventHandler.class);
	}

	/**
	 * No null check is made here because only the dispatcher calls this, and it has already
	 * rejected null; cases are leaves.
	 */
	private void doProcessInternal(Case obj) {
		doProcess(obj, Case.class);
	}
}
