package com.norrinex.mobilecommerce.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrinex.mobilecommerce.Adapters.AdapterProductImageList;
import com.norrinex.mobilecommerce.ViewCustom.ObservableScrollView;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.vtex.Models.VtexProducts;

/**
 * Shows a product's images in a list and reports taps and changes of the first visible image to
 * the supplied callbacks.
 */
public class ProductFragment extends Fragment implements AbsListView.OnScrollListener, ObservableScrollView.ScrollViewListener{

	/*AO TOCARMOS EM UMA IMAGEM ELE DISPARA O EVETO "onImageTap"
	 * */
	public interface ImageTap{
		public void onImageTap();
	}

	/*AO MOVIMENTAR O SCROLL ELE RETORNA O INDEX DA
	 * IMAGE QUE ESTA SENDO MOSTRADA
	 * */
	public interface ImageScroll{
		public void onImageScroll(int newIndex);
	}
	
	private VtexProducts product;
	private View rootView;
	private ListView listView;
	private ImageScroll imageScroll;
	private ImageTap imageTap;
	private int lastIndex;
	private AdapterProductImageList productImageList;
	
	/**
	 * Seta os atributos para crirar a Fragment.
	 * @param VtexProduts product
	 * @param ImageTap imageTap
	 * @param ImageScroll imageScroll
	 * 
	 * @return ProductFragment
	 * */
	public static ProductFragment setInstance(VtexProducts product, ImageTap imageTap, ImageScroll imageScroll){
		
		/*Cria um Bundle 
		 * */
		Bundle bundle = new Bundle();
		/*Adiciona a Serializable 
		 * */
		bundle.putSerializable(VtexProducts.class.toString(), product);
		/*Cria a Fragment
		 * */
		ProductFragment fragment = new ProductFragment();
		/*Define o parametros desse Fragment
		 * */
		fragment.setArguments(bundle);
		fragment.setImageTap(imageTap);
		fragment.setImageScroll(imageScroll);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		/*Pega o nossa RootView.
		 * */
		rootView = inflater.inflate(R.layout.fragment_product, container, false);
		/*Pega os argumentos recebidos.
		 * */
		product = (VtexProducts) getArguments().getSerializable(VtexProducts.class.toString());
		// Reset to 0 so the first onScroll reporting index 0 triggers no callback.
		lastIndex = 0;
		
		// Setup is posted to run after onCreateView returns and the view is attached.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				setupView();
			}
		});
		
		return rootView;
	}
	
	
	/**
	 * Configura todas as views da Fragment.
	 * 
	 * 
	 * */
	private void setupView() {
		
		listView = (ListView) rootView.findViewById(R.id.fragment_product_list_view);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/*Simulara que foi feito um taps em uma iamgem.
				 * */
				if (imageTap != null){
					imageTap.onImageTap();
				}
			}
		});
		
		// With no images no adapter is set and the list stays empty.
		if (product.getImages().size() > 0){
			
			productImageList = new AdapterProductImageList(getActivity(), product.getImages());
			listView.setAdapter(productImageList);
		}
	}
	

	public ImageTap getImageTap() {
		return imageTap;
	}

	public void setImageTap(ImageTap imageTap) {
		this.imageTap = imageTap;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int PosX,
			int PosY, int PosOldX, int PosOldY) {
		
	}

	@Override
	public void onScrollBottom(ObservableScrollView scrollView, int PosX,
			int PosY) {
		
	}

	@Override
	public void onScrollRefresh(ObservableScrollView scrollView) {
		
	}

	@Override
	public void onScrollTouchToRefresh(ObservableScrollView scrollView,
			float percentPull, int margin) {
		
	}

	@Override
	public void onScrollTouchToRefreshCancel(ObservableScrollView scrollView) {
		
	}

	public ImageScroll getImageScroll() {
		return imageScroll;
	}

	public void setImageScroll(ImageScroll imageScroll) {
		this.imageScroll = imageScroll;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int newIndex, int visibleItemCount, int totalItemCount) {
		
		/*Verifica se o ultimo indice é diferente do atual
		 * se for invoca o método onImageScroll do nosso interface imageScroll.
		 * */
		if (newIndex != lastIndex){
			lastIndex = newIndex;
			if (imageScroll != null){
				imageScroll.onImageScroll(lastIndex);
			}
		}
	}


}
