package gr.lorderex.it.ga.termination;

import gr.lorderex.it.ga.configuration.IConfigurable;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.util.annotations.Hide;

/**
 * This is an abstract implementation of {@link IMultipleCondition}.
 * <p>
 * This class will mainly save the conditions and will implement the setter and
 * getter methods. The boolean method {@link #isSatisfied()} still needs to be
 * implemented by the inheriting sub-classes.
 *
 */
@Hide
public abstract class AbstractMultipleCondition implements IMultipleCondition,IConfigurable
{

	protected ICondition[] conditions;


	@Override
	public void setConditions(ICondition[] conditions)
	{
		this.conditions = conditions;
	}

	@Override
	public ICondition[] getConditions()
	{
		return conditions;
	}

	@Override
	public void configure(IConfiguration configuration) throws IllegalConfigurationException
	{
		// Every configurable child gets the same configuration, so timers and counters subscribe
		// to events here; conditions must be set first, or this throws on null.
		for (int i = 0; i < conditions.length; i++)
			if(conditions[i] instanceof IConfigurable)
				((IConfigurable)conditions[i]).configure(configuration);

	}

}
