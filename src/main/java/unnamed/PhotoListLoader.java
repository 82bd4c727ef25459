/*
 * Fetches a page of the user's photos through PhotoApi2 and reports the list or an error code to a
 * Callback2. Only one request is kept: a new fetch cancels the previous one, and callbacks of
 * canceled calls are ignored. setApi must be called before fetchPhotos; destroy drops the API and
 * cancels any call in flight.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoListLoader implements PhotoListSource {
	private PhotoApi2 api;
	private Call<List<Photo>> listCall;

	@Override
	public void fetchPhotos(String userId, Integer limit, Integer startFrom, Integer photoSize, final Callback2<List<Photo>, Integer> callbacks) {
		if (listCall != null) listCall.cancel();
		listCall = api.getUserPhotos(userId, limit, startFrom,photoSize);

		listCall.enqueue(new Callback<List<Photo>>() {
			@Override
			public void onResponse(Call<List<Photo>> call, Response<List<Photo>> response) {
				// Skip results of a call replaced by a newer fetch or canceled by destroy.
				if (call.isCanceled()) return;
				// Clear the field only if it still holds this call, so a newer request stays
				// cancellable.
				if (listCall == call) listCall = null;
				// A missing body, as Retrofit gives for a non-2xx reply, is reported as error 1.
				if (response.body() == null) {
					callbacks.onSecond(1);
				} else {
					callbacks.onFirst(response.body());
				}
			}

			@Override
			public void onFailure(Call<List<Photo>> call, Throwable t) {
				if (call.isCanceled()) return;
				if (listCall == call) listCall = null;
				// ChatIoException also maps to 1; every other failure maps to 0.
				if (t instanceof ChatIoException) {
					callbacks.onSecond(1);
				} else callbacks.onSecond(0);
			}
		});
	}

	public void setApi(PhotoApi2 api) {
		this.api = api;
	}


	public void destroy() {
		api = null;
		if (listCall != null) listCall.cancel();
	}
}
