/*
 * Owns the photo upload screen's object graph and keeps it alive across fragment recreation.
 * restore returns a presenter kept in CallbackRegistry under an id, or a new one; attach points
 * the proxies at the fragment and, on the worker thread, lazily builds the model, list loader,
 * upload loader with its own Retrofit client, and controller, then republishes the stored photos.
 * detach clears the proxy targets and stores the presenter under the id for the next restore. UI
 * actions reach the controller on the worker thread, and results return to the fragment on the
 * main thread through the list proxy.
 */
package unnamed;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PhotoUploadPresenter implements Attachable<UploadDialogFragment> {
	private PhotoListProxy listProxy;
	private PhotoActionsProxy actionsProxy;
	private PhotoListModel listModel;
	private PhotoListLoader listLoader;
	private PhotoUploadLoader uploadLoader;
	private PhotoController photoController;

	public static PhotoUploadPresenter restore(String id) {
		// A null from the registry means nothing was kept under this id, so a fresh presenter is
		// built.
		PhotoUploadPresenter presenter = (PhotoUploadPresenter) CallbackRegistry.INSTANCE.take(id);
		if (presenter == null) {
			presenter = new PhotoUploadPresenter();
		}
		return presenter;
	}

	@Override
	public void attach(UploadDialogFragment target) {
		// Proxies are created once and reused, so work started before a recreation still reaches
		// the new fragment.
		if (listProxy == null) {
			listProxy = new PhotoListProxy();
		}
		listProxy.setTarget(target);
		if (actionsProxy == null) {
			actionsProxy = new PhotoActionsProxy();
		}
		// The actions proxy gets its target only in the worker task below; an action whose task
		// runs before then is dropped.
		target.setUploadCallback(actionsProxy);
		WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
			@Override
			public void run() {
				if (listModel == null) {
					listModel = new PhotoListModel();
				}
				listModel.setListener(listProxy);
				if (listLoader == null) {
					listLoader = new PhotoListLoader();
					// getApi throws unless PhotoUploader.upload's init has already run.
					listLoader.setApi(PhotoApiHolder.INSTANCE.getApi());
				}
				if (uploadLoader == null) {
					uploadLoader = new PhotoUploadLoader();
					// The upload client logs full bodies and allows 60-second reads; it is
					// separate from the list API client.
					HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
					interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
					OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
					okBuilder.readTimeout(60, TimeUnit.SECONDS);
					okBuilder.addInterceptor(interceptor);
					Retrofit.Builder retroBuilder = new Retrofit.Builder()
							.baseUrl(PhotoConfig.INSTANCE.getBaseUrl())
							.addConverterFactory(GsonConverterFactory.create())
							.client(okBuilder.build())
							.callbackExecutor(new Executor() {
								// The Handler binds to the looper of the thread running this task,
								// the worker, so upload and delete callbacks, and the controller
								// and model they reach, run there rather than on the main thread.
								private final Handler handler = new Handler();

								@Override
								public void execute(@NonNull Runnable r) {
									handler.post(r);
								}
							});
					final Retrofit retrofit = retroBuilder.build();
					final PhotoService photoService = retrofit.create(PhotoService.class);
					uploadLoader.setService(photoService);
				}
				if (photoController == null) {
					photoController = new PhotoController();
					photoController.setView(listModel);
					photoController.setListLoader(listLoader);
					photoController.setUploader(uploadLoader);
				}
				// Set on every attach because detach clears it.
				if (actionsProxy != null) {
					actionsProxy.setTarget(photoController);
				}
				// Pushes the kept photos to the new fragment through the list proxy on the main
				// thread.
				listModel.publishPhotos();
			}
		});
	}

	/**
	 * Clears both proxies so no call reaches the detaching fragment, then parks this presenter
	 * under id for restore.
	 */
	public void detach(String id) {
		if (listProxy != null) {
			listProxy.setTarget(null);
		}
		if (actionsProxy != null) {
			actionsProxy.setTarget(null);
		}
		CallbackRegistry.INSTANCE.register(id, this);
	}
}
