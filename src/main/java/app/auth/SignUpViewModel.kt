package app.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.remote.FirestoreDataSource
import com.pos.goe.data.model.base.UserModel

/**
 * ViewModel for sign-up, built with a FirestoreDataSource; holds the user that signed up.
 */
class SignUpViewModel(val repository: FirestoreDataSource) : ViewModel() {
    val user = MutableLiveData<UserModel>()

    fun setUser(user: UserModel) {
        this.user.postValue(user)
    }
}
