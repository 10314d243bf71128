package br.com.calvinia.controller;

import br.com.calvinia.controller.api.BaseController;

import org.androidannotations.annotations.EBean;

/**
 * Held by the drawer's category rows; the category tree itself is loaded by MenuController.
 */
@EBean
public class CategoryController extends BaseController {
}
