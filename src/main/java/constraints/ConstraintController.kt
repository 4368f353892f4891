package constraints

import androidx.work.Constraints
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

abstract class ConstraintController<T>(val tracker: ConstraintTracker<T>) : ConstraintHandler<T> {
    abstract val maxConcurrency: Int

    /**
     * Checks a value read from the tracker.
     */
    abstract fun hasConstraint(value: T): Boolean

    /**
     * Checks the work spec and the tracker's current state.
     */
    final override fun isConstrained(workSpec: WorkSpec): Boolean =
        matchesConstraints(workSpec) && hasConstraint(tracker.state)

    /**
     * Sends one reading of the tracker's current state and then completes; later changes in the
     * tracker are not emitted.
     */
    final override fun constrain(constraints: Constraints): Flow<Boolean> = channelFlow {
        send(hasConstraint(tracker.state))
    }
}
