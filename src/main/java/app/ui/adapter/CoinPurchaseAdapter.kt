/*
 * Shows coin purchase offers in a RecyclerView, each row with its one-time purchase price and
 * token count. Tapping a row hands that row's ProductDetails to the caller's callback. The list
 * starts empty and is only replaced whole, through replaceProductDetails, which redraws every row.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CoinItemBinding
import com.android.billingclient.api.ProductDetails
import com.lorsaria.aiessaywriter.datalayers.model.CoinPurchaseModel

class CoinPurchaseAdapter(
    private val onClick: (ProductDetails) -> Unit
) :
    RecyclerView.Adapter<CoinPurchaseAdapter.CoinViewHolder>() {

    private val items = ArrayList<CoinPurchaseModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): CoinViewHolder {
        val binding = CoinItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CoinViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CoinViewHolder, position: Int) {
        // When the product has no one-time purchase offer, the price is null and the TextView
        // shows empty.
        holder.binding.tvPrice.text =
            items[position].productDetails.oneTimePurchaseOfferDetails?.formattedPrice
        // For example, a coinAmount of 500 shows "500 Tokens".
        holder.binding.tvTokens.text = "${items[position].coinAmount} Tokens"

        holder.binding.root.setOnClickListener {
            // The list is read again at tap time, using the position given at bind.
            onClick.invoke(items[position].productDetails)
        }
    }

    class CoinViewHolder(val binding: CoinItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun replaceProductDetails(coinItems: List<CoinPurchaseModel>) {
        this.items.clear()
        this.items.addAll(coinItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
