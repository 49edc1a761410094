/*
 * Room data access for the purchase table. Rows are keyed by id and looked up by product, token or
 * state. Enum parameters reach SQL as ordinals through the type converters, so stored values
 * follow the order in which the enums are declared. The non-abstract helpers fix one argument and
 * then delegate to a query.
 */
package app.di.members

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl

@Dao
internal abstract class PurchaseDao {

    @Insert
    abstract suspend fun insert(purchase: Purchase): Long

    /**
     * If several rows share the product id, Room returns the first one; it returns null when none
     * match.
     */
    @Query("SELECT * FROM purchase WHERE productId = :productId")
    abstract suspend fun findByProductId(productId: String): Purchase?

    @Query("SELECT * FROM purchase WHERE productId = :productId AND processorState = :processorState")
    abstract suspend fun findByProductAndState(
        productId: String,
        processorState: ProcessorState
    ): Purchase?

    @Query("SELECT * FROM purchase WHERE productId = :productId AND token = :token")
    abstract suspend fun findByProductAndToken(productId: String, token: String): Purchase?

    @Query("UPDATE purchase SET verification = :newState, verificationData = :verificationData WHERE id = :id")
    abstract suspend fun updateVerification(id : Long,
                                            newState: VerificationState,
                                            verificationData : PurchaseVerificationDataImpl
    ): Int

    /**
     * Returns the number of rows changed, which is 0 when no purchase has that id.
     */
    @Query("UPDATE purchase SET verification = :newState WHERE id = :id")
    abstract suspend fun updateState(id: Long,newState: VerificationState): Int

    /**
     * EXISTS stops at the first matching row, giving true or false without loading any purchases.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM purchase WHERE verification = :state)")
    abstract suspend fun hasState(state: VerificationState): Boolean

    suspend fun hasUnverified(): Boolean {
        return hasState(state = VerificationState.Unverified)
    }

    /**
     * Rows that already hold the excluded state keep it; the number of changed rows is returned.
     */
    @Query("UPDATE purchase SET processorState= :newState WHERE productId= :productId AND processorState != :excludeProcessorState")
    abstract suspend fun updateStateExcluding(
        productId: String,
        newState: ProcessorState,
        excludeProcessorState: ProcessorState
    ): Int

    /**
     * Invokes [updateStateExcluding], which sets [newState] on all purchases of the product
     * except those already in [ProcessorState.ConfirmedOnStore].
     */
    suspend fun markConfirmedOnStore(
        productId: String,
        newState: ProcessorState
    ): Int {
        return updateStateExcluding(
            productId,
            newState,
            ProcessorState.ConfirmedOnStore
        )
    }

    @Query("SELECT * FROM purchase")
    abstract suspend fun getAll(): List<Purchase>

    /**
     * Room matches the row by its primary key; a purchase that has no stored row is left
     * unwritten.
     */
    @Update
    abstract suspend fun update(purchase: Purchase)

    @Query("SELECT * FROM purchase WHERE id = :id")
    abstract suspend fun findById(id: Long): Purchase?

    @Delete
    abstract suspend fun deletePurchases(purchases: List<Purchase>)

    /**
     * Deleting an id that is not present changes nothing and does not fail.
     */
    @Query("DELETE FROM purchase WHERE id = :id")
    abstract suspend fun deleteById(id: Long)
}
