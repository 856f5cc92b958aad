/*
 * Builds the Retrofit service proxies for the HTTP API, each held in a property delegated to
 * LazyFactory.create. Two Retrofit instances share the base URL from AppConfig, and each calls
 * createOkHttpClient to build its own OkHttp client with identical timeouts and interceptors.
 * fileClient has no converter or call adapter, while retrofit adds Gson conversion and
 * CallAdapterFactory and backs every service except fileService.
 */
package app.ui.click.data.network

import app.service.connection.LazyFactory
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.core.app.AppContextHolder
import app.ui.click.data.api.ApiService
import app.ui.click.data.api.BoothService
import app.ui.click.data.api.FileService
import app.ui.click.data.api.HomeService
import app.ui.click.data.api.LoginService
import app.ui.click.data.api.ProdService
import app.ui.click.data.api.SearchService
import app.ui.click.data.api.TopicService
import app.ui.click.data.api.TreeHoleService
import app.ui.click.data.api.UnboxingService
import app.ui.click.data.api.UserNeedService
import app.ui.click.data.api.UserService
import app.ui.click.data.network.interceptor.HeaderInterceptor
import app.ui.click.data.network.adapter.CallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiServices {

    // 延迟初始化 Retrofit 实例
    private val fileClient by LazyFactory.create {
        // Without a converter, FileService methods can use only Retrofit's built-in body types
        // such as ResponseBody and RequestBody.
        Retrofit.Builder()
            .baseUrl(AppConfig.getBaseUrl())
            .client(createOkHttpClient().build())
            .build()
    }

    private val retrofit by LazyFactory.create {
        Retrofit.Builder()
            .baseUrl(AppConfig.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CallAdapterFactory())
            .client(createOkHttpClient().build())
            .build()
    }

    // 文件接口
    val fileService by LazyFactory.create {
        // Built from fileClient, so these calls get no Gson parsing and no custom call adaptation.
        fileClient.create(FileService::class.java)
    }

    // 构建自定义的 OkHttpClient
    private fun createOkHttpClient(): OkHttpClient.Builder {
        // Returns the unbuilt builder, so every caller builds a separate client with its own
        // connection pool and dispatcher.
        val builder = OkHttpClient.Builder()

        // 统一设置超时时间
        builder.connectTimeout(30, TimeUnit.SECONDS)// 设置连接超时
        builder.readTimeout(30, TimeUnit.SECONDS)   // 设置读取超时
        builder.writeTimeout(30, TimeUnit.SECONDS)  // 设置写入超时

        // 添加拦截器
        builder.addInterceptor(HeaderInterceptor())

        // 添加日志拦截器
        if (AppContextHolder.LoggingConfig.isDebug()) {
            // BODY logs full headers and bodies of every call, file transfers on fileClient
            // included, only when isDebug() is true.
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
            builder.addInterceptor(loggingInterceptor)
        }

        return builder
    }

    /**
     * Proxies from retrofit adapt their return types through CallAdapterFactory and parse bodies
     * with Gson.
     */
    val apiService by LazyFactory.create {
        retrofit.create(ApiService::class.java)
    }

    val loginService by LazyFactory.create {
        retrofit.create(LoginService::class.java)
    }

    val userService by LazyFactory.create {
        retrofit.create(UserService::class.java)
    }

    val homeService by LazyFactory.create {
        retrofit.create(HomeService::class.java)
    }

    val prodService by LazyFactory.create {
        retrofit.create(ProdService::class.java)
    }

    val unboxingService by LazyFactory.create {
        retrofit.create(UnboxingService::class.java)
    }

    val topicService by LazyFactory.create {
        retrofit.create(TopicService::class.java)
    }

    val boothService by LazyFactory.create {
        retrofit.create(BoothService::class.java)
    }

    val searchService by LazyFactory.create {
        retrofit.create(SearchService::class.java)
    }

    val userNeedService by LazyFactory.create {
        retrofit.create(UserNeedService::class.java)
    }

    val treeHoleService by LazyFactory.create {
        retrofit.create(TreeHoleService::class.java)
    }
}
