/*
 * Home-screen response holding a list of FilterBanner entries, with helpers to fetch banners and
 * to rotate the list. loadMoreBanners asks the API for page 1 of 15 items at a given position and
 * returns that response's filters. reOrderFilters rotates the list so one banner comes first,
 * chosen by id when that id is present, else by the selected flag. getPositionFilterById maps an
 * id back to its index in the current order.
 */
package br.com.calvinia.rest.model;

import android.util.Log;

import br.com.calvinia.rest.HttpAPI;

import com.crashlytics.android.Crashlytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Home extends GenericVO implements Serializable {

	public static final int ITEMS_PER_PAGE_DEFAULT = 15;

	private static final long serialVersionUID = 1L;

	private List<FilterBanner> filters;

	public List<FilterBanner> getFilters() {
		return filters;
	}

	public void setFilters(List<FilterBanner> filters) {
		this.filters = filters;
	}

	public List<FilterBanner> loadMoreBanners(HttpAPI api, String position) {
		// The page is fixed at 1, so each call requests the same first page for the position.
		int page = 1;
		return adjustHome(api.getHome(page, ITEMS_PER_PAGE_DEFAULT, position), position, page);
	}

	private List<FilterBanner> adjustHome(Home home, String position, int page) {

		// Logs at error level to Crashlytics on every call, recording whether the response was
		// null, before its filters are read.
		Crashlytics.log(Log.ERROR, "Calvinia", "home is null = " + String.valueOf(home == null) + ", type = " + position + "page = " + page);
		return home.getFilters();
	}

	/**
	 * Linear scan by id; id_filtro must be non-null because equals is called on it.
	 */
	public boolean existsLastFilter(String id_filtro) {
		for (FilterBanner filterBanner : filters) {
			if (id_filtro.equals(filterBanner.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rotates rather than sorts: with [A, B, C, D] and the id of C, reorder becomes [C, D] then
	 * [A, B], giving [C, D, A, B]; a match at index 0 copies the list unchanged.
	 */
	public void reOrderFilters(String id_filtro) {

		// criar um array à parte
		List<FilterBanner> reorder = new ArrayList<>();

		if (id_filtro != null && !id_filtro.isEmpty() && existsLastFilter(id_filtro)) {

			for (int i = 0; i < filters.size(); i++) {

				if (id_filtro.equals(filters.get(i).getId())) {

					if (i == 0) {

						reorder.addAll(filters.subList(i, filters.size()));
						break;

					} else {
						// separar a lista
						reorder.addAll(filters.subList(i, filters.size()));
						reorder.addAll(filters.subList(0, i));
						break;
					}
				}
			}
		} else {

			// reordenar usando o campo selected
			for (int i = 0; i < filters.size(); i++) {

				if (filters.get(i).isSelected()) {

					if (i == 0) {

						reorder.addAll(filters.subList(i, filters.size()));
						break;

					} else {
						// separar a lista
						reorder.addAll(filters.subList(i, filters.size()));
						reorder.addAll(filters.subList(0, i));
						break;
					}
				}
			}
		}

		// An empty result means no banner matched, so the current list is kept.
		if (!reorder.isEmpty()) {
			filters = reorder;
		}
	}

	public int getPositionFilterById(String id_filtro) {
		for (int i = 0; i < filters.size(); i++) {
			if (filters.get(i).getId().equals(id_filtro)) {
				return i;
			}
		}
		// A missing id returns 0, the same as a match at the first position.
		return 0;
	}

}
