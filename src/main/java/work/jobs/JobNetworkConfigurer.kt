/*
 * Passes a possibly null network request straight to a job builder's required-network setting.
 */
package work.jobs

import android.app.job.JobInfo
import android.net.NetworkRequest

abstract class JobNetworkConfigurer {
    companion object {
        fun setRequiredNetwork(builder: JobInfo.Builder, networkRequest: NetworkRequest?) {
            builder.setRequiredNetwork(networkRequest)
        }
    }
}
