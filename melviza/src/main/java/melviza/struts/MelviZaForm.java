/*
 * ActionForm subclass that adds nothing, giving Struts a concrete form type to bind.
 */
package melviza.struts;

import org.apache.struts.action.ActionForm;

public class MelviZaForm extends ActionForm {
	public MelviZaForm() {
		super();
	}
}
