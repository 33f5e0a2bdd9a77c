/*
 * Declares the app's HTTP calls and provides them through Hilt. Retrofit builds each request
 * relative to the api_base_url resource, Gson maps JSON to the data classes, and one instance
 * serves the whole app.
 */
package de.valvitor.data

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import de.valvitor.R
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import javax.inject.Singleton

/** The club's web API. */
interface ApiService {
    /**
     * A null season leaves the query out, so the server chooses the season.
     */
    @GET("spielplan")
    suspend fun spielplan(@Query("season") season: String?): Response<SpielplanResponse>

    @POST("membership")
    suspend fun generateMembershipPdf(@Body request: MembershipRequest): Response<MembershipResponse>

    @Streaming
    @GET
    suspend fun downloadMembershipPdf(@Url url: String): Response<ResponseBody>
}

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    @Singleton
    fun apiService(@ApplicationContext context: Context): ApiService = Retrofit.Builder()
        .baseUrl(context.getString(R.string.api_base_url))
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
