// Stands in for the app's missing resource LiveData family (ResourceLiveData, ResultLiveData,
// ListLiveData, ResourceListLiveData, ListResourceLiveData, BeanLiveData, DataLiveData): a
// MutableLiveData holding a Resource, the list variants holding a Resource of a List.
package com.galtelix.xmx.repository.network

import androidx.lifecycle.MutableLiveData

open class ResourceLiveData<T> : MutableLiveData<Resource<T>>()

typealias ResultLiveData<T> = ResourceLiveData<T>
typealias BeanLiveData<T> = ResourceLiveData<T>
typealias DataLiveData<T> = ResourceLiveData<T>
typealias ListLiveData<T> = ResourceLiveData<List<T>>
typealias ResourceListLiveData<T> = ResourceLiveData<List<T>>
typealias ListResourceLiveData<T> = ResourceLiveData<List<T>>
