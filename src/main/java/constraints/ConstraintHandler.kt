package constraints

import androidx.work.Constraints
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.flow.Flow

/**
 * Decides whether a work spec is held back by one kind of constraint.
 */
interface ConstraintHandler<T> {
    /** Whether the work spec asks for this kind of constraint. */
    fun matchesConstraints(workSpec: WorkSpec): Boolean

    fun isConstrained(workSpec: WorkSpec): Boolean

    fun constrain(constraints: Constraints): Flow<Boolean>
}
